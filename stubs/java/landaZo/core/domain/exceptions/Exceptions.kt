// Stand-in for the landaZo SDK: the SDK's own errors.
package landaZo.core.domain.exceptions

class GuestUserCannotPostCommentException : Exception("A guest user cannot post a comment without a login delegate")

class CachedConversationNotFoundException(conversationId: String) :
    Exception("No cached conversation $conversationId")

class CommentNotFoundException(commentId: String, conversationId: String) :
    Exception("Comment $commentId is not in conversation $conversationId")

class CommentTypeNotSupprotedException(type: String?) : Exception("Comment type $type is not supported")

class ContentTypeNotSupportedException(type: String?) : Exception("Content type $type is not supported")
