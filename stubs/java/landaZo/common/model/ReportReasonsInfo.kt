// Stand-in for the landaZo SDK: the comment a publisher opens the report screen for.
package landaZo.common.model

data class ReportReasonsInfo(val messageId: String, val parentId: String?)
