/*
 * Holds the per-language keyword sets and the small types that describe one colored span of code.
 * The `Kind` and `Token` types pair a coloring category with a character range. `KEYWORDS` maps a
 * lowercase language name to the words that count as keywords in that language. It is built once,
 * when the object is first used.
 */
package ai.brametra.android.model

/**
 * The keyword sets per language and the token kinds a code block colors.
 */
object CodeTokens {
    /**
     * Every colored span falls into exactly one of these four categories.
     */
    enum class Kind { KEYWORD, STRING, COMMENT, NUMBER }
    /**
     * `range` is a Kotlin `IntRange`, so both of its ends are inclusive.
     */
    data class Token(val kind: Kind, val range: IntRange)

    /**
     * Each space-separated string is split on single spaces into a set, so repeated words collapse
     * into one entry. Lookups are case-sensitive. For example, "FROM" is a dockerfile keyword but
     * "from" is not, and Python's "True" matches while "true" does not. A language name with no
     * entry here gives null from the map.
     */
    val KEYWORDS: Map<String, Set<String>> = mapOf(
        "swift" to "func let var if else guard for in while repeat switch case default break continue return true false nil class struct enum protocol extension import public private fileprivate internal open static final override init deinit self Self super throws throw try catch do async await some any where as is inout defer typealias associatedtype mutating nonisolated actor lazy weak unowned",
        "javascript" to "break case catch class const continue default delete do else export extends false finally for function if import in instanceof let new null return super switch this throw true try typeof undefined var void while yield async await of from as interface type enum implements",
        "python" to "and as assert async await break class continue def del elif else except False finally for from global if import in is lambda None nonlocal not or pass raise return True try while with yield self",
        "rust" to "as async await break const continue crate else enum extern false fn for if impl in let loop match mod move mut pub ref return self Self static struct super trait true type unsafe use where while dyn",
        "go" to "break case chan const continue default defer else fallthrough for func go goto if import interface map package range return select struct switch type var nil true false",
        "c" to "auto break case char const continue default do double else enum extern float for goto if int long register return short signed sizeof static struct switch typedef union unsigned void volatile while class public private protected new this true false null fun val var override object import package interface",
        "shell" to "if then else elif fi case esac for while until do done in function return local export set unset echo exit",
        "ruby" to "begin def end if elsif else unless while until for do return class module self nil true false yield require",
        "sql" to "select from where insert into values update set delete create table drop alter and or not null join left right inner outer on group by order having limit as",
        "php" to "function class public private protected return if else elseif foreach for while echo new null true false use namespace",
        "lua" to "and break do else elseif end false for function if in local nil not or repeat return then true until while",
        "make" to "ifeq ifneq ifdef ifndef else endif include define endef export",
        "dockerfile" to "FROM RUN CMD COPY ADD ENV ARG WORKDIR EXPOSE ENTRYPOINT USER VOLUME LABEL",
        "yaml" to "true false null yes no",
        "toml" to "true false",
        "json" to "true false null",
    ).mapValues { it.value.split(' ').toSet() }
}
