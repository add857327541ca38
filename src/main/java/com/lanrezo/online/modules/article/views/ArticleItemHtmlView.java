/*
 * Shows either structured paragraph content (text with formatting ranges, headline level and
 * hyperlinks) or an HTML string, with link underlines removed and an optional enlarged first
 * letter. If setEnlargeFirstCharacter has been called, setFormattedText strips the first letter.
 * onMeasure then indents that many lines by the letter's width, and onDraw paints the letter in
 * its own paint at 4.2 times the text size. If the text lays out to fewer lines than that,
 * onMeasure switches the effect off and reapplies the last paragraph or HTML, so the letter goes
 * back into the text. Line spacing set from outside is stored, but it is ignored while a headline
 * paragraph is shown.
 */
package com.lanrezo.online.modules.article.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.article.paragraph.Formatting;
import com.lanrezo.online.api.pojo.article.paragraph.HeadlineContent;
import com.lanrezo.online.api.pojo.article.paragraph.Hyperlink;
import com.lanrezo.online.api.pojo.article.paragraph.ParagraphContent;
import com.lanrezo.online.links.LinkMovementMethodFactory;
import com.lanrezo.online.ui.fonts.FontUtil;
import com.lanrezo.online.ui.html.HtmlTagHandlerFactory;
import com.lanrezo.online.utils.FontResizer;
import com.lanrezo.online.utils.StringUtils;
import com.lanrezo.online.utils.ThemeUtils;
import com.lanrezo.online.utils.ViewHelper;

public class ArticleItemHtmlView extends AppCompatTextView {


    /**
     * Inflates without attaching to parent; the caller adds the view.
     */
    public static View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(com.lanrezo.online.R.layout.view_article_item_html, parent, false);
    }

    /**
     * A separate paint for the enlarged first letter only. setFirstCharColor sets its colour, and
     * onMeasure sets its size.
     */
    private TextPaint paint;
    /**
     * htmlText and paragraph record the last source so onMeasure can rebuild the text. setHtmlText
     * clears paragraph, so a non-null paragraph means the paragraph came last.
     */
    private String htmlText;
    private ParagraphContent paragraph;

    /**
     * The spannable actually handed to the TextView. While it is null, onMeasure skips all
     * first-letter work.
     */
    private Spannable text;
    /**
     * The indent given to the first lines: the measured letter width plus firstCharPadding.
     */
    private int firstCharWidth;
    private float firstCharPadding;
    private char firstChar;
    /**
     * 0 turns the enlarged letter off. A positive value is the number of lines it spans. Text that
     * starts with a non-letter, or that lays out too short, resets it to 0.
     */
    private int enlargedLineCount = 0;

    /**
     * These initializers run after the superclass constructor, so they capture the spacing the
     * style attributes gave the view. setParagraph restores them for non-headline text.
     */
    private float lineSpacingExtra = getLineSpacingExtra();
    private float lineSpacingMultiplier = getLineSpacingMultiplier();

    /**
     * The other two constructors delegate here, so focusability and initialize apply once to every
     * instance.
     */
    public ArticleItemHtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public ArticleItemHtmlView(Context context) {
        this(context, null);
    }

    public ArticleItemHtmlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    protected void initialize(Context context) {
        // initialize is protected and can be called again; the null check keeps the setup to one
        // pass. The movement method makes the link spans respond to taps.
        if (paint == null) {
            paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setSubpixelText(true);
            paint.setTypeface(Typeface.SERIF);
            firstCharPadding = getResources().getDimension(R.dimen.spacing_small_x);
            ViewHelper.configure(this);
            setLinkTextColor(ThemeUtils.resolveColor(getContext().getTheme(), R.attr.articleHyperLink));
            setMovementMethod(LinkMovementMethodFactory.getInstance());

        }
    }

    /**
     * requestLayout makes the next measure and draw pass use the new letter colour.
     */
    public void setFirstCharColor(int color) {
        paint.setColor(color);
        requestLayout();
    }

    public void setParagraph(ParagraphContent ptype) {
        this.paragraph = ptype;


        // Only a level 1 headline gets the serif font and headline spacing. paragraph is assigned
        // first, so the body spacing is restored through super; the override ignores any headline.
        if (ptype instanceof HeadlineContent && ((HeadlineContent) ptype).getLevel() == 1) {
            setTypeface(FontUtil.getTypeface(FontUtil.getFontIndex(getContext(), "font/miller_semi_bold.otf")));
            applyHeadlineSpacing();
        } else {
            setTypeface(Typeface.DEFAULT);
            super.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        }

        // The formatted text goes through setFormattedText, which applies the enlarged-letter
        // split and strips underlines from links.
        setFormattedText(formatContent(ptype));

    }

    /**
     * Static, so other views can reuse it. Formatting ranges are applied in list order and unknown
     * style names are ignored. The enlarging sizes (medium, large, larger) also add bold; the
     * shrinking ones do not.
     */
    public static SpannableStringBuilder formatContent(ParagraphContent ptype) {

        SpannableStringBuilder title = new SpannableStringBuilder(ptype.getText());

        for (Formatting formatting : ptype.getFormatting()) {

            int start = formatting.getStart();
            // Only the end is clamped to the text length. The start is used as given.
            int end = Math.min(formatting.getEnd(), title.length());

            if ("bold".equals(formatting.getStyle())) {
                title.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if ("italic".equals(formatting.getStyle())) {
                title.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if ("medium".equals(formatting.getStyle())) {
                applyRelativeSize(title, start, end, 1.1F, true);
            } else if ("small".equals(formatting.getStyle())) {
                applyRelativeSize(title, start, end, 0.9F, false);
            } else if ("smaller".equals(formatting.getStyle())) {
                applyRelativeSize(title, start, end, 0.8F, false);
            } else if ("large".equals(formatting.getStyle())) {
                applyRelativeSize(title, start, end, 1.2F, true);
            } else if ("larger".equals(formatting.getStyle())) {
                applyRelativeSize(title, start, end, 1.3F, true);
            }
        }

        if (ptype instanceof HeadlineContent) {
            int level = ((HeadlineContent) ptype).getLevel();
            // Level 2 gives 1.05 + 4 × 0.05 = 1.25 and level 6 gives 1.05. Level 1 is forced to
            // 1.55. Nested RelativeSizeSpans multiply, so a medium run inside a level 2 headline
            // renders at 1.25 × 1.1.
            float size = 1.05F + (6 - level) * 0.05F;
            if (level == 1) {
                size = 1.55F;
            }
            title.setSpan(new RelativeSizeSpan(size), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        for (Hyperlink hyperlink : ptype.getHyperlinks()) {
            // Hyperlinks go straight in as no-underline spans. replaceUrlSpans later converts them
            // again, keeping the same range.
            title.setSpan(new URLSpanNoUnderline(hyperlink.getUrl()), hyperlink.getStart(), hyperlink.getEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return title;
    }

    /**
     * The bold flag adds a bold StyleSpan over the same range before the size span.
     */
    private static void applyRelativeSize(final SpannableStringBuilder title, int start, int end, float size, boolean bold) {
        if (bold) {
            title.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        title.setSpan(new RelativeSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }


    /**
     * Clears paragraph so a rebuild in onMeasure uses this HTML. Empty input nulls text, which
     * also stops the onMeasure work.
     */
    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
        this.paragraph = null;

        if (StringUtils.isEmpty(htmlText)) {
            text = null;
            super.setText("");
            return;
        }

        // The null ImageGetter means img tags get no loaded images. Custom tags go to the
        // factory's handler.
        Spanned spanned = Html.fromHtml(htmlText, null, HtmlTagHandlerFactory.create());

        setFormattedText(spanned);
    }

    private void setFormattedText(Spanned spanned) {
        // Trimming first means the enlarged letter is taken from the first visible character, not
        // from leading whitespace.
        CharSequence sequence = StringUtils.trim(spanned);

        if (StringUtils.isEmpty(sequence)) {
            super.setText("");
            return;
        }

        // Example: "  once upon" trims to "once upon", so firstChar becomes 'O' and the shown text
        // becomes "nce upon". The second trim drops any space that directly followed the letter.
        if (enlargedLineCount > 0 && isLetterChar(sequence.charAt(0))) {

            firstChar = Character.toUpperCase(sequence.charAt(0));

            text = (Spannable) StringUtils.trim(sequence.subSequence(1, sequence.length()));
            // Rewrapped in a builder because onMeasure later sets firstCharSpan on this object.
            text = new SpannableStringBuilder(text);

        } else {
            // A non-letter start turns the effect off until setEnlargeFirstCharacter is called
            // again.
            enlargedLineCount = 0;
            text = new SpannableStringBuilder(sequence);
        }

        replaceUrlSpans(text);

        super.setText(text);

    }

    private boolean isLetterChar(char c) {
        return Character.isLetter(c);
    }

    public void setFontFace(int newFont) {
        FontUtil.setFont(this, newFont);
    }

    public void setFontResizeManager(FontResizer m) {
        m.register(this);
    }

    /**
     * Indents the first getLeadingMarginLineCount lines by firstCharWidth. It draws nothing;
     * onDraw paints the letter into the gap.
     */
    private final LeadingMarginSpan.LeadingMarginSpan2 firstCharSpan = new LeadingMarginSpan.LeadingMarginSpan2() {
        @Override
        public int getLeadingMarginLineCount() {
            return enlargedLineCount;
        }

        @Override
        public int getLeadingMargin(boolean first) {
            return first ? firstCharWidth : 0;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {

        }
    };

    /**
     * Swaps each URLSpan, including existing URLSpanNoUnderline spans, for a fresh no-underline
     * span over the same range. The URL is kept.
     */
    public static void replaceUrlSpans(Spannable st) {

        URLSpan[] oldSpans = st.getSpans(0, st.length(), URLSpan.class);
        for (URLSpan oldSpan : oldSpans) {
            int start = st.getSpanStart(oldSpan);
            int end = st.getSpanEnd(oldSpan);
            st.removeSpan(oldSpan);
            st.setSpan(new URLSpanNoUnderline(oldSpan.getURL()), start, end, 0);
        }
    }

    /**
     * Keeps the link colour that URLSpan sets but turns the underline off.
     */
    public static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The letter is drawn only when the layout has enough lines. Its baseline lines up with
        // the last indented line: with 3 lines, line index 2.
        if (enlargedLineCount > 0 && getLayout().getLineCount() >= enlargedLineCount) {
            // The save and restore undo the scale below before the body text is drawn.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);

            if (firstChar == 'Q' || firstChar == 'J') {
                // Q and J are drawn at 85%. The scale is around the canvas origin, so the letter's
                // drawing position shrinks by the same factor.
                canvas.scale(0.85F, 0.85F);
            }

            canvas.drawText("" + firstChar
                    , getPaddingLeft()
                    , getPaddingTop() + getLayout().getLineBaseline(enlargedLineCount - 1)
                    , paint);

            canvas.restore();
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first super.onMeasure builds the layout that the line checks below read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (text == null) {
            return;
        }
        // Removes the span from the previous pass, so only one copy exists and its range follows
        // the current layout.
        text.removeSpan(firstCharSpan);

        // Recomputed on every measure, so a font-size change (for example through FontResizer)
        // also resizes the letter.
        paint.setTextSize(getTextSize() * 4.2f);

        if (enlargedLineCount > 0 && isLetterChar(firstChar)) {

            firstCharWidth = (int) (paint.measureText("" +  firstChar) + firstCharPadding);

            if (getLayout().getLineCount() >= enlargedLineCount) {

                // The span runs from the start to the end of the last indented line, and setText
                // makes the layout use it.
                int lineEnd = getLayout().getLineEnd(enlargedLineCount - 1);

                text.setSpan(firstCharSpan, 0, lineEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(text);
            } else {
                // Too few lines for the effect: it is switched off and the stored source is
                // reapplied. With the count now 0, setFormattedText keeps the first letter in the
                // text.
                enlargedLineCount = 0;
                if (this.paragraph != null) {
                    setParagraph(this.paragraph);
                } else {
                    setHtmlText(this.htmlText);
                }
            }

            // Measures again because the text or its spans changed during this pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Must be called before setParagraph or setHtmlText, because setFormattedText reads the count
     * when it splits off the letter.
     */
    public void setEnlargeFirstCharacter(int i) {
        enlargedLineCount = i;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Ignored while any headline paragraph is shown. Otherwise the values are stored so
        // setParagraph can restore them after a headline.
        if (!(this.paragraph instanceof HeadlineContent)) {
            super.setLineSpacing(add, mult);
            lineSpacingExtra = add;
            lineSpacingMultiplier = mult;
        }
    }

    private void applyHeadlineSpacing() {
        // Calls super so the stored body spacing is not overwritten by the headline value.
        super.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.article_detail_headline_line_spacing),1F);
    }

}
