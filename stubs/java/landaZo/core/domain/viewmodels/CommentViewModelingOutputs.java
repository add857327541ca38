// Stand-in for the landaZo SDK: what a comment row's view model shows.
package landaZo.core.domain.viewmodels;

import landaZo.core.domain.model.Comment;

public interface CommentViewModelingOutputs {
    Comment getComment();
}
