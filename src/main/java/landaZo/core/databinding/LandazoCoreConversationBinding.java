/*
 * Builds the typed view holder for the landazo_core_conversation layout, where most required
 * children are included layouts wrapped in their own bindings and the rest are plain containers,
 * lists and toolbar views. inflate always funnels into bind. bind finds each child by id in a
 * fixed sequence and, for every include, immediately passes the found view to that include's
 * binding class. The first absent id stops the sequence and is reported by its resource name.
 * Nested binds therefore run interleaved with the outer lookups, not after all of them.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import landaZo.core.R;
import landaZo.core.view.LiveIndicatorLayout;

/**
 * Typed references to the views of the landazo_core_conversation layout. Most fields are bindings
 * of included layouts, each bound from the root view of its include. All fields are non-null
 * because bind throws before the constructor runs if any required view is absent.
 */
public final class LandazoCoreConversationBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast object for clConvRoot, so both fields name one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout abToolbar;

  /**
   * A nested binding built from the included view with id articlePreview; the included view itself
   * is not kept as a separate field.
   */
  @NonNull
  public final LandazoCoreItemConversationArticleBinding articlePreview;

  /**
   * Not a looked-up child: bind fills it by casting rootView, so it equals getRoot() and cannot
   * cause the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout clConvRoot;

  /**
   * clConversationError, clEmptyConversation and clEmptyEndedConversation are each bound from
   * their own include, and all three must be present for bind to succeed.
   */
  @NonNull
  public final LandazoCoreItemConversationErrorBinding clConversationError;

  @NonNull
  public final LandazoCoreItemConversationEmptyBinding clEmptyConversation;

  @NonNull
  public final LandazoCoreItemConversationEmptyEndedBinding clEmptyEndedConversation;

  /**
   * Compact and regular variants of both community guidelines and community question are separate
   * includes; bind requires and binds all four, not one of each pair.
   */
  @NonNull
  public final LandazoCoreItemCommunityGuidelinesCompactBinding communityGuidelinesCompact;

  @NonNull
  public final LandazoCoreItemCommunityGuidelinesBinding communityGuidelinesRegular;

  @NonNull
  public final LandazoCoreItemCommunityQuestionCompactBinding communityQuestionCompact;

  @NonNull
  public final LandazoCoreItemCommunityQuestionBinding communityQuestionRegular;

  @NonNull
  public final CoordinatorLayout crdConvDataContainer;

  /**
   * Bound from its own include, right after crdConvDataContainer is found and before listFlipper
   * is looked up.
   */
  @NonNull
  public final LandazoCoreItemConversationSummaryBinding layoutConversationInfo;

  @NonNull
  public final ViewFlipper listFlipper;

  /**
   * A custom view type found directly rather than through an include, so it gets no nested
   * binding.
   */
  @NonNull
  public final LiveIndicatorLayout llRealtimeLayout;

  @NonNull
  public final View landazoCoreBottomSeparator;

  @NonNull
  public final CollapsingToolbarLayout landazoCoreCollapsingToolbarLayout;

  @NonNull
  public final LinearLayout landazoCoreCommunityGuidelinesWrapper;

  @NonNull
  public final ViewSwitcher landazoCoreFooter;

  /**
   * Here the landazo_core_layout_add_comment id resolves to an include and is held as
   * LandazoCoreItemCommentAddBinding, whereas the floating comment layout binds the same id as a
   * plain ConstraintLayout.
   */
  @NonNull
  public final LandazoCoreItemCommentAddBinding landazoCoreLayoutAddComment;

  @NonNull
  public final RecyclerView landazoCoreList;

  /**
   * The login prompt and the read-only disclaimer are includes bound late in the sequence, after
   * landazo_core_list, so a failure there comes only after all earlier children were resolved.
   */
  @NonNull
  public final LandazoCoreItemAuthorizeBinding landazoCoreLoginPromptView;

  @NonNull
  public final LandazoCoreItemConversationEndedBinding landazoCoreReadOnlyDisclaimer;

  @NonNull
  public final SwipeRefreshLayout srConversation;

  /**
   * Reached only from bind after every lookup and nested bind succeeded; arguments are stored as
   * given, in the same order as the fields.
   */
  private LandazoCoreConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abToolbar, @NonNull LandazoCoreItemConversationArticleBinding articlePreview,
      @NonNull ConstraintLayout clConvRoot,
      @NonNull LandazoCoreItemConversationErrorBinding clConversationError,
      @NonNull LandazoCoreItemConversationEmptyBinding clEmptyConversation,
      @NonNull LandazoCoreItemConversationEmptyEndedBinding clEmptyEndedConversation,
      @NonNull LandazoCoreItemCommunityGuidelinesCompactBinding communityGuidelinesCompact,
      @NonNull LandazoCoreItemCommunityGuidelinesBinding communityGuidelinesRegular,
      @NonNull LandazoCoreItemCommunityQuestionCompactBinding communityQuestionCompact,
      @NonNull LandazoCoreItemCommunityQuestionBinding communityQuestionRegular,
      @NonNull CoordinatorLayout crdConvDataContainer,
      @NonNull LandazoCoreItemConversationSummaryBinding layoutConversationInfo,
      @NonNull ViewFlipper listFlipper, @NonNull LiveIndicatorLayout llRealtimeLayout,
      @NonNull View landazoCoreBottomSeparator,
      @NonNull CollapsingToolbarLayout landazoCoreCollapsingToolbarLayout,
      @NonNull LinearLayout landazoCoreCommunityGuidelinesWrapper,
      @NonNull ViewSwitcher landazoCoreFooter,
      @NonNull LandazoCoreItemCommentAddBinding landazoCoreLayoutAddComment,
      @NonNull RecyclerView landazoCoreList,
      @NonNull LandazoCoreItemAuthorizeBinding landazoCoreLoginPromptView,
      @NonNull LandazoCoreItemConversationEndedBinding landazoCoreReadOnlyDisclaimer,
      @NonNull SwipeRefreshLayout srConversation) {
    this.rootView = rootView;
    this.abToolbar = abToolbar;
    this.articlePreview = articlePreview;
    this.clConvRoot = clConvRoot;
    this.clConversationError = clConversationError;
    this.clEmptyConversation = clEmptyConversation;
    this.clEmptyEndedConversation = clEmptyEndedConversation;
    this.communityGuidelinesCompact = communityGuidelinesCompact;
    this.communityGuidelinesRegular = communityGuidelinesRegular;
    this.communityQuestionCompact = communityQuestionCompact;
    this.communityQuestionRegular = communityQuestionRegular;
    this.crdConvDataContainer = crdConvDataContainer;
    this.layoutConversationInfo = layoutConversationInfo;
    this.listFlipper = listFlipper;
    this.llRealtimeLayout = llRealtimeLayout;
    this.landazoCoreBottomSeparator = landazoCoreBottomSeparator;
    this.landazoCoreCollapsingToolbarLayout = landazoCoreCollapsingToolbarLayout;
    this.landazoCoreCommunityGuidelinesWrapper = landazoCoreCommunityGuidelinesWrapper;
    this.landazoCoreFooter = landazoCoreFooter;
    this.landazoCoreLayoutAddComment = landazoCoreLayoutAddComment;
    this.landazoCoreList = landazoCoreList;
    this.landazoCoreLoginPromptView = landazoCoreLoginPromptView;
    this.landazoCoreReadOnlyDisclaimer = landazoCoreReadOnlyDisclaimer;
    this.srConversation = srConversation;
  }

  /**
   * Narrows the return type to ConstraintLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the inflated root gets no layout params from a parent.
   */
  @NonNull
  public static LandazoCoreConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate with true returns the parent rather than the
    // inflated view, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.landazo_core_conversation, parent, false);
    // parent must be non-null when attachToParent is true; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated view whether or not it was attached, so attaching never changes
    // which view becomes the root.
    return bind(root);
  }

  /**
   * Binds an already inflated landazo_core_conversation view. rootView must be a ConstraintLayout,
   * or the casts throw ClassCastException. Any required child or nested included view that is
   * absent ends in NullPointerException instead of a partly filled binding.
   */
  @NonNull
  public static LandazoCoreConversationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Order matters for reporting: the first absent id stops the block, so with both listFlipper
    // and srConversation missing, only listFlipper is named.
    missingId: {
      id = R.id.abToolbar;
      AppBarLayout abToolbar = ViewBindings.findChildViewById(rootView, id);
      if (abToolbar == null) {
        break missingId;
      }

      id = R.id.articlePreview;
      // Includes are found as plain View because the field keeps the nested binding built from it,
      // not the view.
      View articlePreview = ViewBindings.findChildViewById(rootView, id);
      if (articlePreview == null) {
        break missingId;
      }
      // Bound at once, before the next outer lookup; if this nested bind throws, its exception
      // passes out of this method uncaught, ahead of any later outer lookup.
      LandazoCoreItemConversationArticleBinding binding_articlePreview = LandazoCoreItemConversationArticleBinding.bind(articlePreview);

      // The ClassCastException for a wrong root type comes only after abToolbar, articlePreview
      // and the article preview's nested bind have succeeded.
      ConstraintLayout clConvRoot = (ConstraintLayout) rootView;

      id = R.id.clConversationError;
      View clConversationError = ViewBindings.findChildViewById(rootView, id);
      if (clConversationError == null) {
        break missingId;
      }
      // Like every include, the error view's binding is built before the empty and empty-ended
      // includes are even looked up.
      LandazoCoreItemConversationErrorBinding binding_clConversationError = LandazoCoreItemConversationErrorBinding.bind(clConversationError);

      id = R.id.clEmptyConversation;
      View clEmptyConversation = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyConversation == null) {
        break missingId;
      }
      LandazoCoreItemConversationEmptyBinding binding_clEmptyConversation = LandazoCoreItemConversationEmptyBinding.bind(clEmptyConversation);

      id = R.id.clEmptyEndedConversation;
      View clEmptyEndedConversation = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyEndedConversation == null) {
        break missingId;
      }
      LandazoCoreItemConversationEmptyEndedBinding binding_clEmptyEndedConversation = LandazoCoreItemConversationEmptyEndedBinding.bind(clEmptyEndedConversation);

      id = R.id.community_guidelines_compact;
      View communityGuidelinesCompact = ViewBindings.findChildViewById(rootView, id);
      if (communityGuidelinesCompact == null) {
        break missingId;
      }
      LandazoCoreItemCommunityGuidelinesCompactBinding binding_communityGuidelinesCompact = LandazoCoreItemCommunityGuidelinesCompactBinding.bind(communityGuidelinesCompact);

      id = R.id.community_guidelines_regular;
      View communityGuidelinesRegular = ViewBindings.findChildViewById(rootView, id);
      if (communityGuidelinesRegular == null) {
        break missingId;
      }
      LandazoCoreItemCommunityGuidelinesBinding binding_communityGuidelinesRegular = LandazoCoreItemCommunityGuidelinesBinding.bind(communityGuidelinesRegular);

      id = R.id.community_question_compact;
      View communityQuestionCompact = ViewBindings.findChildViewById(rootView, id);
      if (communityQuestionCompact == null) {
        break missingId;
      }
      LandazoCoreItemCommunityQuestionCompactBinding binding_communityQuestionCompact = LandazoCoreItemCommunityQuestionCompactBinding.bind(communityQuestionCompact);

      id = R.id.community_question_regular;
      View communityQuestionRegular = ViewBindings.findChildViewById(rootView, id);
      if (communityQuestionRegular == null) {
        break missingId;
      }
      LandazoCoreItemCommunityQuestionBinding binding_communityQuestionRegular = LandazoCoreItemCommunityQuestionBinding.bind(communityQuestionRegular);

      id = R.id.crdConvDataContainer;
      CoordinatorLayout crdConvDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (crdConvDataContainer == null) {
        break missingId;
      }

      id = R.id.layoutConversationInfo;
      View layoutConversationInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutConversationInfo == null) {
        break missingId;
      }
      LandazoCoreItemConversationSummaryBinding binding_layoutConversationInfo = LandazoCoreItemConversationSummaryBinding.bind(layoutConversationInfo);

      id = R.id.listFlipper;
      // findChildViewById is generic, so a child with this id but a different type fails with
      // ClassCastException at this assignment rather than with the missing-view message.
      ViewFlipper listFlipper = ViewBindings.findChildViewById(rootView, id);
      if (listFlipper == null) {
        break missingId;
      }

      id = R.id.llRealtimeLayout;
      LiveIndicatorLayout llRealtimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRealtimeLayout == null) {
        break missingId;
      }

      // Looked up as a bare View, so any view type with this id satisfies the check; only the id
      // must exist.
      id = R.id.landazo_core_bottom_separator;
      View landazoCoreBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreBottomSeparator == null) {
        break missingId;
      }

      id = R.id.landazo_core_collapsing_toolbar_layout;
      CollapsingToolbarLayout landazoCoreCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCollapsingToolbarLayout == null) {
        break missingId;
      }

      // A plain LinearLayout lookup; the two guideline includes were already bound earlier in the
      // sequence, so a missing wrapper is reported only after they succeed.
      id = R.id.landazo_core_community_guidelines_wrapper;
      LinearLayout landazoCoreCommunityGuidelinesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommunityGuidelinesWrapper == null) {
        break missingId;
      }

      id = R.id.landazo_core_footer;
      ViewSwitcher landazoCoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreFooter == null) {
        break missingId;
      }

      // The add-comment include is looked up after the footer switcher and before the list, so its
      // nested bind runs only if every earlier lookup has passed.
      id = R.id.landazo_core_layout_add_comment;
      View landazoCoreLayoutAddComment = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLayoutAddComment == null) {
        break missingId;
      }
      LandazoCoreItemCommentAddBinding binding_landazoCoreLayoutAddComment = LandazoCoreItemCommentAddBinding.bind(landazoCoreLayoutAddComment);

      id = R.id.landazo_core_list;
      RecyclerView landazoCoreList = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreList == null) {
        break missingId;
      }

      id = R.id.landazo_core_login_prompt_view;
      View landazoCoreLoginPromptView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLoginPromptView == null) {
        break missingId;
      }
      LandazoCoreItemAuthorizeBinding binding_landazoCoreLoginPromptView = LandazoCoreItemAuthorizeBinding.bind(landazoCoreLoginPromptView);

      id = R.id.landazo_core_read_only_disclaimer;
      View landazoCoreReadOnlyDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReadOnlyDisclaimer == null) {
        break missingId;
      }
      // The last nested bind in the sequence; only srConversation is checked after it.
      LandazoCoreItemConversationEndedBinding binding_landazoCoreReadOnlyDisclaimer = LandazoCoreItemConversationEndedBinding.bind(landazoCoreReadOnlyDisclaimer);

      // Checked last, so srConversation is named only when every other required view is present.
      id = R.id.srConversation;
      SwipeRefreshLayout srConversation = ViewBindings.findChildViewById(rootView, id);
      if (srConversation == null) {
        break missingId;
      }

      // rootView is cast a second time for the rootView field; it is the same object already
      // stored as clConvRoot.
      return new LandazoCoreConversationBinding((ConstraintLayout) rootView, abToolbar,
          binding_articlePreview, clConvRoot, binding_clConversationError, binding_clEmptyConversation,
          binding_clEmptyEndedConversation, binding_communityGuidelinesCompact,
          binding_communityGuidelinesRegular, binding_communityQuestionCompact,
          binding_communityQuestionRegular, crdConvDataContainer, binding_layoutConversationInfo,
          listFlipper, llRealtimeLayout, landazoCoreBottomSeparator,
          landazoCoreCollapsingToolbarLayout, landazoCoreCommunityGuidelinesWrapper, landazoCoreFooter,
          binding_landazoCoreLayoutAddComment, landazoCoreList, binding_landazoCoreLoginPromptView,
          binding_landazoCoreReadOnlyDisclaimer, srConversation);
    }
    // id holds the id that failed, since each step assigns it just before its lookup;
    // getResourceName gives the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The method never returns a partial binding: it either returns above or throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
