// Build preparation, run by gmavenplus before compiling and before the tests:
// 1. each AAR's classes.jar is unpacked and put on the class path in place of the AAR;
// 2. the sources are staged: every file under src/main/java less those named in sources-out.txt;
// 3. Debian's aapt builds R (the app's and each library's package) and the resource table
//    that Robolectric loads (target/resources.ap_, named in com/android/tools/test_config.properties);
// 4. the core's stand-in (stubs/native) is built with gcc when it is there.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def unzip = { File zip, File dest ->
    new java.util.zip.ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

// 1. AARs
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def libraries = [] // [package, unpacked folder]
project.artifacts.each { a ->
    if (a.type != 'aar' && !a.file.name.endsWith('.aar')) return
    def out = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(out, 'AndroidManifest.xml').exists()) {
        unzip(a.file, out)
    }
    def classes = new File(out, 'classes.jar')
    a.file = classes
    a.artifactHandler = jarHandler
    def manifest = new File(out, 'AndroidManifest.xml')
    def pkg = (manifest.text =~ /package="([^"]+)"/)
    if (pkg.find()) libraries << [pkg.group(1), out, a.scope]
}

// 2. staged sources
def source = new File(base, 'src/main/java')
def staged = new File(project.properties['staged.sources'])
def out = new File(base, 'sources-out.txt').readLines().collect { it.trim() }.findAll { it && !it.startsWith('#') } as Set
staged.deleteDir()
staged.mkdirs()
source.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = source.toPath().relativize(f.toPath()).toString()
    if (rel in out) return
    def dest = new File(staged, rel)
    dest.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), dest.toPath())
}

// 3. R and the resource table
def rDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
// Library resources go in as aapt 1 reads them: <id> as <item type="id">, no <macro>, nothing newer
// than the framework it links against (API 29); the view-based Material and ConstraintLayout
// resources are left out (the app's UI is Compose).
def skipRes = ['com.google.android.material', 'androidx.constraintlayout.widget']
def resLibs = libraries.findAll { it[2] != 'test' && !(it[0] in skipRes) && new File(it[1], 'res').exists() }
def frameworkAttrs = ('aapt dump resources /usr/share/android-framework-res/framework-res.apk'.execute().text =~ /android:attr\/(\w+)/)
    .collect { it[1] } as Set
def newerAttr = { String name -> !(name in frameworkAttrs) }
resLibs.each { lib ->
    def from = new File(lib[1], 'res')
    def to = new File(lib[1], 'res-aapt')
    to.deleteDir()
    from.eachDir { dir ->
        def v = (dir.name =~ /-v(\d+)/)
        if (v.find() && v.group(1).toInteger() > 29) return
        dir.eachFile { f ->
            def dest = new File(to, "${dir.name}/${f.name}")
            dest.parentFile.mkdirs()
            if (dir.name.startsWith('values')) {
                dest.text = f.getText('UTF-8')
                    .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/(?s)<macro .*?<\/macro>/, '')
                    .replaceAll(/<attr name="android:(\w+)"\s*\/>/) { all, n -> newerAttr(n) ? '' : all }
                    .replaceAll(/(?s)<item name="android:(\w+)"[^>]*>[^<]*<\/item>/) { all, n -> newerAttr(n) ? '' : all }
            } else {
                dest.bytes = f.bytes
            }
        }
    }
    lib[1] = to
}
def packages = libraries.findAll { it[2] != 'test' }.collect { it[0] }.unique() - 'ai.brametra.android'
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-J', rDir.path, '-F', apk.path, '--extra-packages', packages.join(':')]
cmd += ['-S', new File(base, 'src/main/res').path]
resLibs.each { cmd += ['-S', it[1].path] }
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
rDir.mkdirs()
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_resource_apk=${apk.path}
android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_merged_assets=${assets.path}
android_custom_package=ai.brametra.android
"""

// 4. the native core's stand-in
def stubBuild = new File(base, 'stubs/native/build.sh')
if (stubBuild.exists()) {
    proc = ['bash', stubBuild.path, new File(target, 'native').path].execute()
    err = new StringBuffer()
    proc.consumeProcessErrorStream(err)
    proc.inputStream.text
    if (proc.waitFor() != 0) throw new RuntimeException("stub build failed:\n" + err)
}
