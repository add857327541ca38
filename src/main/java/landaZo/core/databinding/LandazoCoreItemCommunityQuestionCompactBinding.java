/*
 * Wraps a view tree of the landazo_core_item_community_question_compact layout. Both inflate
 * overloads end in bind, which finds the question TextView and then the LinearLayout by id, and
 * stores them with the FrameLayout root in final fields. If either child cannot be found, bind
 * throws a NullPointerException naming the first id it could not find.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * View binding for layout landazo_core_item_community_question_compact.
 */
public final class LandazoCoreItemCommunityQuestionCompactBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView landazoCoreCommunityQuestion;

  @NonNull
  public final LinearLayout questionCompactLayout;

  private LandazoCoreItemCommunityQuestionCompactBinding(@NonNull FrameLayout rootView,
      @NonNull TextView landazoCoreCommunityQuestion, @NonNull LinearLayout questionCompactLayout) {
    this.rootView = rootView;
    this.landazoCoreCommunityQuestion = landazoCoreCommunityQuestion;
    this.questionCompactLayout = questionCompactLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommunityQuestionCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommunityQuestionCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater give the root layout params that fit
    // the parent, while still returning the inflated root itself. With true it would return
    // parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.landazo_core_item_community_question_compact, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommunityQuestionCompactBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below, and id still holds the id
    // just tried. For example, if the TextView is found but questionCompactLayout is not, the
    // message names questionCompactLayout.
    missingId: {
      id = R.id.landazo_core_community_question;
      TextView landazoCoreCommunityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommunityQuestion == null) {
        break missingId;
      }

      id = R.id.questionCompactLayout;
      LinearLayout questionCompactLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionCompactLayout == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; any other root type gives a ClassCastException
      // here.
      return new LandazoCoreItemCommunityQuestionCompactBinding((FrameLayout) rootView,
          landazoCoreCommunityQuestion, questionCompactLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
