// Stand-in for Welredor: an event whose fields and nested properties are read by path.
package lookup

interface PathLookup<T> {
    val name: String

    fun lookup(path: List<String>): T

    fun lookupProperty(path: List<String>): T
}
