#!/bin/bash
# Stand-in for the native core hewy_core (not the real library): builds libhewy_core.so with gcc
# into the folder given (build/prepare.groovy passes target/native), then checks that it exports
# every hewy_core symbol the bindings declare.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
out=${1:-$root/target/native}
bindings=$root/src/main/java/uniffi/hewy_core
mkdir -p "$out"
lib=$out/libhewy_core.so

# Up to date when the library is newer than the bindings and these sources.
if [ -f "$lib" ] && [ -z "$(find "$bindings" "$here" -newer "$lib" -type f | head -1)" ]; then
  exit 0
fi

jdk=${JAVA_HOME:-}
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
java "$here/GenerateExports.java" "$bindings" "$out/hewy_core_exports.c" "$out/hewy_core.symbols" "$here/declarations-extra.txt"
gcc -shared -fPIC -O1 -Wall -fvisibility=hidden -I"$jdk/include" -I"$jdk/include/linux" -I"$here" \
  -o "$lib.tmp" "$here/hewy_core.c" "$out/hewy_core_exports.c" -ldl -lpthread
nm -D --defined-only "$lib.tmp" | awk '{print $3}' | sort > "$out/hewy_core.exported"
missing=$(sort "$out/hewy_core.symbols" | comm -23 - "$out/hewy_core.exported")
if [ -n "$missing" ]; then
  echo "libhewy_core.so lacks symbols the bindings declare:" >&2
  echo "$missing" >&2
  exit 1
fi
mv "$lib.tmp" "$lib"
