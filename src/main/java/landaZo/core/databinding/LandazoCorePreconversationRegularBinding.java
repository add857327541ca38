/*
 * Binds the regular pre-conversation layout, whose PreConversationLayout root holds a button, a
 * live-indicator layout, a RecyclerView, two FrameLayouts and ten included layouts. inflate builds
 * the tree and hands it to bind, which walks the ids in a fixed order: each plain view is looked
 * up and kept as is, while each include is looked up and passed at once to its own binding's bind.
 * The notification include is bound by LandazoCoreNotificationBinding, so that layout's required
 * children are required here too. The object is built only after all fifteen lookups and ten
 * nested binds succeed.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.LiveIndicatorLayout;
import landaZo.core.view.PreConversationLayout;

public final class LandazoCorePreconversationRegularBinding implements ViewBinding {
  /**
   * Same instance as preConversationContainer; getRoot is the only outside access to it under this
   * name.
   */
  @NonNull
  private final PreConversationLayout rootView;

  /**
   * The three community fields come first in bind's order, so a layout missing one of them is
   * reported before anything else is checked.
   */
  @NonNull
  public final LandazoCoreItemCommunityGuidelinesCompactBinding communityGuidelinesCompact;

  /**
   * Compact and regular community guidelines are both required, each through its own binding
   * class, so a layout must contain both includes for bind to succeed.
   */
  @NonNull
  public final LandazoCoreItemCommunityGuidelinesBinding communityGuidelinesRegular;

  @NonNull
  public final LandazoCoreItemCommunityQuestionCompactBinding communityQuestionCompact;

  @NonNull
  public final PreConversationLayout preConversationContainer;

  @NonNull
  public final Button landazoCoreButtonShowComments;

  @NonNull
  public final LandazoCoreItemPreconversationFooterBinding landazoCoreFooter;

  @NonNull
  public final LandazoCoreItemCommunityQuestionBinding landazoCoreItemCommunityQuestion;

  @NonNull
  public final LandazoCoreItemPreconversationHeaderBinding landazoCoreItemHeader;

  @NonNull
  public final LandazoCoreItemCommentAddBinding landazoCoreLayoutAddComment;

  @NonNull
  public final LandazoCoreItemPreconversationErrorBinding landazoCoreLayoutError;

  @NonNull
  public final LiveIndicatorLayout landazoCoreLayoutRealTime;

  /**
   * Held as the RecyclerView itself; no adapter or layout manager is set by this class.
   */
  @NonNull
  public final RecyclerView landazoCoreList;

  /**
   * Holds a full notification binding, so the included close icon is reached as
   * landazoCoreNotificationLayout.landazoCoreNotificationClose rather than by a second id lookup.
   */
  @NonNull
  public final LandazoCoreNotificationBinding landazoCoreNotificationLayout;

  /**
   * Both ad containers are required: a layout lacking either one makes bind throw, even though
   * nothing else here uses them.
   */
  @NonNull
  public final FrameLayout landazoCorePublisherAdView;

  @NonNull
  public final FrameLayout landazoCorePublisherWebAdView;

  @NonNull
  public final LandazoCoreItemConversationEndedBinding landazoCoreReadOnlyDisclaimer;

  private LandazoCorePreconversationRegularBinding(@NonNull PreConversationLayout rootView,
      @NonNull LandazoCoreItemCommunityGuidelinesCompactBinding communityGuidelinesCompact,
      @NonNull LandazoCoreItemCommunityGuidelinesBinding communityGuidelinesRegular,
      @NonNull LandazoCoreItemCommunityQuestionCompactBinding communityQuestionCompact,
      @NonNull PreConversationLayout preConversationContainer,
      @NonNull Button landazoCoreButtonShowComments,
      @NonNull LandazoCoreItemPreconversationFooterBinding landazoCoreFooter,
      @NonNull LandazoCoreItemCommunityQuestionBinding landazoCoreItemCommunityQuestion,
      @NonNull LandazoCoreItemPreconversationHeaderBinding landazoCoreItemHeader,
      @NonNull LandazoCoreItemCommentAddBinding landazoCoreLayoutAddComment,
      @NonNull LandazoCoreItemPreconversationErrorBinding landazoCoreLayoutError,
      @NonNull LiveIndicatorLayout landazoCoreLayoutRealTime,
      @NonNull RecyclerView landazoCoreList,
      @NonNull LandazoCoreNotificationBinding landazoCoreNotificationLayout,
      @NonNull FrameLayout landazoCorePublisherAdView,
      @NonNull FrameLayout landazoCorePublisherWebAdView,
      @NonNull LandazoCoreItemConversationEndedBinding landazoCoreReadOnlyDisclaimer) {
    // Stores each argument unchanged; the constructor is private, so only bind, after its checks,
    // can create instances.
    this.rootView = rootView;
    this.communityGuidelinesCompact = communityGuidelinesCompact;
    this.communityGuidelinesRegular = communityGuidelinesRegular;
    this.communityQuestionCompact = communityQuestionCompact;
    this.preConversationContainer = preConversationContainer;
    this.landazoCoreButtonShowComments = landazoCoreButtonShowComments;
    this.landazoCoreFooter = landazoCoreFooter;
    this.landazoCoreItemCommunityQuestion = landazoCoreItemCommunityQuestion;
    this.landazoCoreItemHeader = landazoCoreItemHeader;
    this.landazoCoreLayoutAddComment = landazoCoreLayoutAddComment;
    this.landazoCoreLayoutError = landazoCoreLayoutError;
    this.landazoCoreLayoutRealTime = landazoCoreLayoutRealTime;
    this.landazoCoreList = landazoCoreList;
    this.landazoCoreNotificationLayout = landazoCoreNotificationLayout;
    this.landazoCorePublisherAdView = landazoCorePublisherAdView;
    this.landazoCorePublisherWebAdView = landazoCorePublisherWebAdView;
    this.landazoCoreReadOnlyDisclaimer = landazoCoreReadOnlyDisclaimer;
  }

  @Override
  @NonNull
  public PreConversationLayout getRoot() {
    // Returns the root bind received, which after inflate with attachToParent set is the view
    // added to the parent.
    return rootView;
  }

  @NonNull
  public static LandazoCorePreconversationRegularBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attach; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCorePreconversationRegularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true the root is added with
    // addView afterwards, which needs a non-null parent, and bind runs on the same root either
    // way.
    View root = inflater.inflate(R.layout.landazo_core_preconversation_regular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCorePreconversationRegularBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.community_guidelines_compact;
      View communityGuidelinesCompact = ViewBindings.findChildViewById(rootView, id);
      if (communityGuidelinesCompact == null) {
        break missingId;
      }
      // Bound straight after its lookup, before the next id is searched, so a fault inside this
      // include halts the method before community_guidelines_regular is checked.
      LandazoCoreItemCommunityGuidelinesCompactBinding communityGuidelinesCompactBinding = LandazoCoreItemCommunityGuidelinesCompactBinding.bind(communityGuidelinesCompact);

      id = R.id.community_guidelines_regular;
      View communityGuidelinesRegular = ViewBindings.findChildViewById(rootView, id);
      if (communityGuidelinesRegular == null) {
        break missingId;
      }
      LandazoCoreItemCommunityGuidelinesBinding communityGuidelinesRegularBinding = LandazoCoreItemCommunityGuidelinesBinding.bind(communityGuidelinesRegular);

      id = R.id.community_question_compact;
      View communityQuestionCompact = ViewBindings.findChildViewById(rootView, id);
      if (communityQuestionCompact == null) {
        break missingId;
      }
      LandazoCoreItemCommunityQuestionCompactBinding communityQuestionCompactBinding = LandazoCoreItemCommunityQuestionCompactBinding.bind(communityQuestionCompact);

      // The cast sits after three included bindings have been built, so a root of the wrong type
      // can pass those lookups and then fail here with ClassCastException.
      PreConversationLayout preConversationContainer = (PreConversationLayout) rootView;

      id = R.id.landazo_core_button_show_comments;
      // The generic lookup's result is cast to Button on assignment, so a view of another class
      // under this id fails with ClassCastException rather than the missing-view report.
      Button landazoCoreButtonShowComments = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreButtonShowComments == null) {
        break missingId;
      }

      id = R.id.landazo_core_footer;
      View landazoCoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreFooter == null) {
        break missingId;
      }
      // The footer, community question, header, add-comment and error includes follow the same
      // pattern: look up, stop on null, then bind the include before moving on.
      LandazoCoreItemPreconversationFooterBinding landazoCoreFooterBinding = LandazoCoreItemPreconversationFooterBinding.bind(landazoCoreFooter);

      id = R.id.landazo_core_item_community_question;
      View landazoCoreItemCommunityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemCommunityQuestion == null) {
        break missingId;
      }
      LandazoCoreItemCommunityQuestionBinding landazoCoreItemCommunityQuestionBinding = LandazoCoreItemCommunityQuestionBinding.bind(landazoCoreItemCommunityQuestion);

      id = R.id.landazo_core_item_header;
      View landazoCoreItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemHeader == null) {
        break missingId;
      }
      LandazoCoreItemPreconversationHeaderBinding landazoCoreItemHeaderBinding = LandazoCoreItemPreconversationHeaderBinding.bind(landazoCoreItemHeader);

      id = R.id.landazo_core_layout_add_comment;
      View landazoCoreLayoutAddComment = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLayoutAddComment == null) {
        break missingId;
      }
      LandazoCoreItemCommentAddBinding landazoCoreLayoutAddCommentBinding = LandazoCoreItemCommentAddBinding.bind(landazoCoreLayoutAddComment);

      id = R.id.landazo_core_layout_error;
      View landazoCoreLayoutError = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLayoutError == null) {
        break missingId;
      }
      LandazoCoreItemPreconversationErrorBinding landazoCoreLayoutErrorBinding = LandazoCoreItemPreconversationErrorBinding.bind(landazoCoreLayoutError);

      id = R.id.landazo_core_layout_real_time;
      LiveIndicatorLayout landazoCoreLayoutRealTime = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLayoutRealTime == null) {
        break missingId;
      }

      id = R.id.landazo_core_list;
      // Lookups run in the order the fields are declared, so when both the list and a later view
      // such as the web ad container are absent, only landazo_core_list is named.
      RecyclerView landazoCoreList = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreList == null) {
        break missingId;
      }

      id = R.id.landazo_core_notification_layout;
      View landazoCoreNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreNotificationLayout == null) {
        break missingId;
      }
      // LandazoCoreNotificationBinding.bind casts this included view to ConstraintLayout and
      // requires its five children. A missing child throws from there with the child's id,
      // bypassing the report below.
      LandazoCoreNotificationBinding landazoCoreNotificationLayoutBinding = LandazoCoreNotificationBinding.bind(landazoCoreNotificationLayout);

      id = R.id.landazo_core_publisher_ad_view;
      FrameLayout landazoCorePublisherAdView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCorePublisherAdView == null) {
        break missingId;
      }

      id = R.id.landazo_core_publisher_web_ad_view;
      FrameLayout landazoCorePublisherWebAdView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCorePublisherWebAdView == null) {
        break missingId;
      }

      id = R.id.landazo_core_read_only_disclaimer;
      View landazoCoreReadOnlyDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReadOnlyDisclaimer == null) {
        break missingId;
      }
      // Last lookup and nested bind; reaching the constructor means all fifteen ids were found and
      // every nested bind returned.
      LandazoCoreItemConversationEndedBinding landazoCoreReadOnlyDisclaimerBinding = LandazoCoreItemConversationEndedBinding.bind(landazoCoreReadOnlyDisclaimer);

      // Argument order must match the private constructor's parameter list; the root is cast again
      // here and is the same reference as preConversationContainer.
      return new LandazoCorePreconversationRegularBinding((PreConversationLayout) rootView,
          communityGuidelinesCompactBinding, communityGuidelinesRegularBinding,
          communityQuestionCompactBinding, preConversationContainer, landazoCoreButtonShowComments,
          landazoCoreFooterBinding, landazoCoreItemCommunityQuestionBinding,
          landazoCoreItemHeaderBinding, landazoCoreLayoutAddCommentBinding,
          landazoCoreLayoutErrorBinding, landazoCoreLayoutRealTime, landazoCoreList,
          landazoCoreNotificationLayoutBinding, landazoCorePublisherAdView,
          landazoCorePublisherWebAdView, landazoCoreReadOnlyDisclaimerBinding);
    }
    // id holds the lookup that returned null, so the message names one view, such as
    // "package:id/landazo_core_list" when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
