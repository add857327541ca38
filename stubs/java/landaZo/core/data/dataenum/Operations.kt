// Stand-in for the landaZo SDK: a change of a conversation's message count.
package landaZo.core.data.dataenum

enum class Operations { PLUS, MINUS }
