/*
 * Declares a palette contract of Compose Color properties grouped by role (background, border,
 * text, effect, icon) and, within each category, by strength steps. Almost every property is
 * abstract, so any class or object that implements FigmaColors must give each one a value, or it
 * will not compile. The last four properties are the exception: their default getters return
 * another palette property on every read, so they follow whatever value an implementation gives
 * their target. The interface holds no state of its own; callers read colours through whichever
 * FigmaColors instance they are handed.
 */
package com.lanrezo.online.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Interface containing the Figma design system colors,
 * organized by functional categories.
 */
interface FigmaColors {
    // BACKGROUND COLORS
    
    // Neutral Backgrounds
    val backgroundNeutralWhite: Color
    /**
     * Neutral backgrounds are nine separate values. Kotlin looks members up by name, so the order
     * of these declarations has no effect on any value, and reordering them changes nothing.
     */
    val backgroundNeutralLighter: Color
    val backgroundNeutralLight: Color
    val backgroundNeutralGreyLight: Color
    val backgroundNeutralGreyDark: Color
    val backgroundNeutralBlack: Color
    /**
     * backgroundNeutralLightest is also the target of backgroundNeutralDefaultBright at the end of
     * the interface, so whatever an implementation returns here also appears under that second
     * name.
     */
    val backgroundNeutralLightest: Color
    val backgroundNeutralDarker: Color
    val backgroundNeutralDark: Color
    
    // Shade Backgrounds
    val backgroundShadePale: Color
    /**
     * The five shade steps, Pale through Thick, stand alone; no property in this interface derives
     * from them or refers to them.
     */
    val backgroundShadeSubtle: Color
    val backgroundShadeModerate: Color
    val backgroundShadeDeep: Color
    val backgroundShadeThick: Color
    
    // Category Backgrounds
    val backgroundLifestyleAzureBase: Color
    /**
     * Each category background group has five steps: Base, BaseDarker, Deep, Subtle and Subtlest.
     * This shape repeats for all 21 categories, and the same category names recur in the border,
     * text and icon blocks. Adding a category therefore means adding properties to every block and
     * a value for each in every implementing class.
     */
    val backgroundLifestyleAzureBaseDarker: Color
    val backgroundLifestyleAzureDeep: Color
    val backgroundLifestyleAzureSubtle: Color
    val backgroundLifestyleAzureSubtlest: Color
    val backgroundPodcastsYellowBase: Color
    val backgroundPodcastsYellowBaseDarker: Color
    val backgroundPodcastsYellowDeep: Color
    val backgroundPodcastsYellowSubtle: Color
    val backgroundPodcastsYellowSubtlest: Color
    val backgroundNumberPinkBase: Color
    val backgroundNumberPinkBaseDarker: Color
    val backgroundNumberPinkDeep: Color
    val backgroundNumberPinkSubtle: Color
    val backgroundNumberPinkSubtlest: Color
    val backgroundNewsCyanBase: Color
    val backgroundNewsCyanBaseDarker: Color
    val backgroundNewsCyanDeep: Color
    val backgroundNewsCyanSubtle: Color
    val backgroundNewsCyanSubtlest: Color
    val backgroundGamesUltramarineBase: Color
    val backgroundGamesUltramarineBaseDarker: Color
    val backgroundGamesUltramarineDeep: Color
    val backgroundGamesUltramarineSubtle: Color
    val backgroundGamesUltramarineSubtlest: Color
    
    // Universal Semantic Backgrounds
    val backgroundSemanticSuccessBase: Color
    /**
     * Semantic backgrounds have only three steps, Base, Deep and Subtle, with no BaseDarker or
     * Subtlest. Code that picks a step by name for a category cannot assume that the same step
     * exists for a semantic state.
     */
    val backgroundSemanticSuccessDeep: Color
    val backgroundSemanticSuccessSubtle: Color
    val backgroundSemanticWarningBase: Color
    val backgroundSemanticWarningDeep: Color
    val backgroundSemanticWarningSubtle: Color
    val backgroundSemanticErrorBase: Color
    val backgroundSemanticErrorDeep: Color
    val backgroundSemanticErrorSubtle: Color
    val backgroundSemanticInfoBase: Color
    val backgroundSemanticInfoDeep: Color
    val backgroundSemanticInfoSubtle: Color
    
    // Section Colors
    val backgroundHomeBlueBase: Color
    /**
     * borderHomeBlueBase is the target of borderBrandHeritage at the end of the interface. A value
     * chosen for the Home border also decides that brand token unless an implementation overrides
     * it.
     */
    val backgroundHomeBlueBaseDarker: Color
    val backgroundHomeBlueDeep: Color
    val backgroundHomeBlueSubtle: Color
    val backgroundHomeBlueSubtlest: Color
    
    val backgroundShowbizRedBase: Color
    val backgroundShowbizRedBaseDarker: Color
    val backgroundShowbizRedDeep: Color
    val backgroundShowbizRedSubtle: Color
    val backgroundShowbizRedSubtlest: Color
    
    val backgroundMoneyPurpleBase: Color
    val backgroundMoneyPurpleBaseDarker: Color
    val backgroundMoneyPurpleDeep: Color
    val backgroundMoneyPurpleSubtle: Color
    val backgroundMoneyPurpleSubtlest: Color
    
    val backgroundShoppingIndigoBase: Color
    val backgroundShoppingIndigoBaseDarker: Color
    val backgroundShoppingIndigoDeep: Color
    val backgroundShoppingIndigoSubtle: Color
    val backgroundShoppingIndigoSubtlest: Color
    
    val backgroundHealthTurquoiseBase: Color
    val backgroundHealthTurquoiseBaseDarker: Color
    val backgroundHealthTurquoiseDeep: Color
    val backgroundHealthTurquoiseSubtle: Color
    val backgroundHealthTurquoiseSubtlest: Color
    
    // Sport Background Colors
    val backgroundSportGreenBase: Color
    /**
     * Sport and Quiz both carry Green in their names, Sudoku and Home Blue, Money and Brain
     * Purple, and Science and Word Orange. The interface does not tie these pairs together, so
     * each name is its own property and can hold a different value.
     */
    val backgroundSportGreenBaseDarker: Color
    val backgroundSportGreenDeep: Color
    val backgroundSportGreenSubtle: Color
    val backgroundSportGreenSubtlest: Color
    
    // Royals Background Colors
    val backgroundRoyalsVioletBase: Color
    val backgroundRoyalsVioletBaseDarker: Color
    val backgroundRoyalsVioletDeep: Color
    val backgroundRoyalsVioletSubtle: Color
    val backgroundRoyalsVioletSubtlest: Color
    
    // Travel Background Colors
    val backgroundTravelNavyBase: Color
    val backgroundTravelNavyBaseDarker: Color
    val backgroundTravelNavyDeep: Color
    val backgroundTravelNavySubtle: Color
    val backgroundTravelNavySubtlest: Color
    
    // Crime Background Colors
    val backgroundCrimePetrolBase: Color
    val backgroundCrimePetrolBaseDarker: Color
    val backgroundCrimePetrolDeep: Color
    val backgroundCrimePetrolSubtle: Color
    val backgroundCrimePetrolSubtlest: Color
    
    // Science Background Colors
    val backgroundScienceOrangeBase: Color
    val backgroundScienceOrangeBaseDarker: Color
    val backgroundScienceOrangeDeep: Color
    val backgroundScienceOrangeSubtle: Color
    val backgroundScienceOrangeSubtlest: Color
    
    // Brain Background Colors
    val backgroundBrainPurpleBase: Color
    val backgroundBrainPurpleBaseDarker: Color
    val backgroundBrainPurpleDeep: Color
    val backgroundBrainPurpleSubtle: Color
    val backgroundBrainPurpleSubtlest: Color
    
    // Quiz Background Colors
    val backgroundQuizGreenBase: Color
    val backgroundQuizGreenBaseDarker: Color
    val backgroundQuizGreenDeep: Color
    val backgroundQuizGreenSubtle: Color
    val backgroundQuizGreenSubtlest: Color
    
    // Sudoku Background Colors
    val backgroundSudokuBlueBase: Color
    val backgroundSudokuBlueBaseDarker: Color
    val backgroundSudokuBlueDeep: Color
    val backgroundSudokuBlueSubtle: Color
    val backgroundSudokuBlueSubtlest: Color
    
    // TV Background Colors
    val backgroundTvMagentaBase: Color
    val backgroundTvMagentaBaseDarker: Color
    val backgroundTvMagentaDeep: Color
    val backgroundTvMagentaSubtle: Color
    val backgroundTvMagentaSubtlest: Color
    
    // Property Background Colors
    val backgroundPropertyFuchsiaBase: Color
    val backgroundPropertyFuchsiaBaseDarker: Color
    val backgroundPropertyFuchsiaDeep: Color
    val backgroundPropertyFuchsiaSubtle: Color
    val backgroundPropertyFuchsiaSubtlest: Color
    
    // Word Background Colors
    val backgroundWordOrangeBase: Color
    val backgroundWordOrangeBaseDarker: Color
    val backgroundWordOrangeDeep: Color
    val backgroundWordOrangeSubtle: Color
    val backgroundWordOrangeSubtlest: Color
    
    // BORDER COLORS
    
    // Category Border Colors
    val borderLifestyleAzureBase: Color
    /**
     * Category borders come in only two steps, Base here and Subtle in the next block, covering
     * the same 21 categories as the backgrounds. No Deep, BaseDarker or Subtlest border exists for
     * any category.
     */
    val borderPodcastsYellowBase: Color
    val borderNumberPinkBase: Color
    val borderNewsCyanBase: Color
    val borderGamesUltramarineBase: Color
    val borderHomeBlueBase: Color
    val borderHealthTurquoiseBase: Color
    val borderMoneyPurpleBase: Color
    val borderShoppingIndigoBase: Color
    val borderShowbizRedBase: Color
    val borderSportGreenBase: Color
    val borderSudokuBlueBase: Color
    val borderTvMagentaBase: Color
    val borderPropertyFuchsiaBase: Color
    val borderWordOrangeBase: Color
    val borderRoyalsVioletBase: Color
    val borderTravelNavyBase: Color
    val borderCrimePetrolBase: Color
    val borderScienceOrangeBase: Color
    val borderBrainPurpleBase: Color
    val borderQuizGreenBase: Color
    
    // Subtle Border Colors
    val borderLifestyleAzureSubtle: Color
    /**
     * The Subtle block lists the categories in the same order as the Base block above it. Keeping
     * the two aligned when adding a category makes a missing pair easy to spot, though the
     * compiler does not require it.
     */
    val borderPodcastsYellowSubtle: Color
    val borderNumberPinkSubtle: Color
    val borderNewsCyanSubtle: Color
    val borderGamesUltramarineSubtle: Color
    val borderHomeBlueSubtle: Color
    val borderHealthTurquoiseSubtle: Color
    val borderMoneyPurpleSubtle: Color
    val borderShoppingIndigoSubtle: Color
    val borderShowbizRedSubtle: Color
    val borderSportGreenSubtle: Color
    val borderSudokuBlueSubtle: Color
    val borderTvMagentaSubtle: Color
    val borderPropertyFuchsiaSubtle: Color
    val borderWordOrangeSubtle: Color
    val borderRoyalsVioletSubtle: Color
    val borderTravelNavySubtle: Color
    val borderCrimePetrolSubtle: Color
    val borderScienceOrangeSubtle: Color
    val borderBrainPurpleSubtle: Color
    val borderQuizGreenSubtle: Color
    
    // Neutral Border Colors
    val borderNeutralWhite: Color
    /**
     * Neutral borders reuse the nine neutral step names of the backgrounds, but as separate
     * properties. A border and a background with the same step name are equal only if an
     * implementation gives them equal values.
     */
    val borderNeutralLightest: Color
    val borderNeutralLighter: Color
    val borderNeutralLight: Color
    val borderNeutralGreyLight: Color
    val borderNeutralGreyDark: Color
    val borderNeutralDark: Color
    val borderNeutralDarker: Color
    val borderNeutralBlack: Color
    
    // Semantic Border Colors
    val borderSemanticSuccessSubtle: Color
    /**
     * Semantic borders are declared Subtle, Base, Deep, the reverse of the background order. Order
     * has no effect on lookup. Like the backgrounds, each state has exactly three steps.
     */
    val borderSemanticSuccessBase: Color
    val borderSemanticSuccessDeep: Color
    val borderSemanticWarningSubtle: Color
    val borderSemanticWarningBase: Color
    val borderSemanticWarningDeep: Color
    val borderSemanticErrorSubtle: Color
    val borderSemanticErrorBase: Color
    val borderSemanticErrorDeep: Color
    val borderSemanticInfoSubtle: Color
    val borderSemanticInfoBase: Color
    val borderSemanticInfoDeep: Color
    
    // Translucent Borders
    val borderTranslucentDarkPale: Color
    /**
     * Translucent borders have four steps per tone: Pale, Subtle, Moderate and Clear. The
     * translucent effects below have seven, so Deep, Solid and Thick exist only as effect colours,
     * not as borders.
     */
    val borderTranslucentDarkSubtle: Color
    val borderTranslucentDarkModerate: Color
    val borderTranslucentDarkClear: Color
    val borderTranslucentLightPale: Color
    val borderTranslucentLightSubtle: Color
    val borderTranslucentLightModerate: Color
    val borderTranslucentLightClear: Color
    
    // TEXT COLORS
    
    // Category Text Colors
    val textLifestyleAzureBase: Color
    /**
     * Category text colours use three steps, Base, Deep and Subtle. Unlike backgrounds, there is
     * no BaseDarker or Subtlest text colour, and every one of the 21 categories follows this same
     * three-step pattern.
     */
    val textLifestyleAzureDeep: Color
    val textLifestyleAzureSubtle: Color
    
    val textPodcastsYellowBase: Color
    val textPodcastsYellowDeep: Color
    val textPodcastsYellowSubtle: Color
    
    val textNumberPinkBase: Color
    val textNumberPinkDeep: Color
    val textNumberPinkSubtle: Color
    
    val textNewsCyanBase: Color
    val textNewsCyanDeep: Color
    val textNewsCyanSubtle: Color
    
    val textGamesUltramarineBase: Color
    val textGamesUltramarineDeep: Color
    val textGamesUltramarineSubtle: Color
    
    val textHomeBlueBase: Color
    val textHomeBlueDeep: Color
    val textHomeBlueSubtle: Color
    
    val textShowbizRedBase: Color
    val textShowbizRedDeep: Color
    val textShowbizRedSubtle: Color
    
    val textMoneyPurpleBase: Color
    val textMoneyPurpleDeep: Color
    val textMoneyPurpleSubtle: Color
    
    val textShoppingIndigoBase: Color
    val textShoppingIndigoDeep: Color
    val textShoppingIndigoSubtle: Color
    
    val textHealthTurquoiseBase: Color
    val textHealthTurquoiseDeep: Color
    val textHealthTurquoiseSubtle: Color
    
    val textSportGreenBase: Color
    val textSportGreenDeep: Color
    val textSportGreenSubtle: Color
    
    val textRoyalsVioletBase: Color
    val textRoyalsVioletDeep: Color
    val textRoyalsVioletSubtle: Color
    
    val textTravelNavyBase: Color
    val textTravelNavyDeep: Color
    val textTravelNavySubtle: Color
    
    val textCrimePetrolBase: Color
    val textCrimePetrolDeep: Color
    val textCrimePetrolSubtle: Color
    
    val textScienceOrangeBase: Color
    val textScienceOrangeDeep: Color
    val textScienceOrangeSubtle: Color
    
    val textBrainPurpleBase: Color
    val textBrainPurpleDeep: Color
    val textBrainPurpleSubtle: Color
    
    val textQuizGreenBase: Color
    val textQuizGreenDeep: Color
    val textQuizGreenSubtle: Color
    
    val textSudokuBlueBase: Color
    val textSudokuBlueDeep: Color
    val textSudokuBlueSubtle: Color
    
    val textTvMagentaBase: Color
    val textTvMagentaDeep: Color
    val textTvMagentaSubtle: Color
    
    val textPropertyFuchsiaBase: Color
    val textPropertyFuchsiaDeep: Color
    val textPropertyFuchsiaSubtle: Color
    
    val textWordOrangeBase: Color
    val textWordOrangeDeep: Color
    val textWordOrangeSubtle: Color
    
    // Universal Text Colors
    val textSemanticSuccessBase: Color
    /**
     * Semantic text has only Base and Deep, with no Subtle step, while semantic backgrounds and
     * borders both offer Subtle. Text for a subtle semantic state needs one of these two or a
     * neutral colour.
     */
    val textSemanticSuccessDeep: Color
    
    val textSemanticWarningBase: Color
    val textSemanticWarningDeep: Color
    
    val textSemanticErrorBase: Color
    val textSemanticErrorDeep: Color
    
    val textSemanticInfoBase: Color
    val textSemanticInfoDeep: Color
    
    /**
     * Link text is four separate properties, one for each interaction state. Nothing here chooses
     * between them; the caller must pick the one that matches the current state of the link.
     */
    val textLinkDefault: Color
    val textLinkHover: Color
    val textLinkPressed: Color
    val textLinkVisited: Color
    
    // Neutral Text Colors
    val textNeutralBlack: Color
    /**
     * Neutral text offers seven steps and lacks the Light and Lighter steps found in the nine-step
     * neutral background and border sets. A screen that pairs text with a background by step name
     * has no match for those two.
     */
    val textNeutralDarker: Color
    val textNeutralDark: Color
    val textNeutralGreyDark: Color
    val textNeutralGreyLight: Color
    val textNeutralLightest: Color
    val textNeutralWhite: Color
    
    // EFFECT COLORS
    
    // Translucent Dark Effects
    val effectTranslucentDarkPale: Color
    /**
     * The dark translucent effects run through seven named steps. The light block below repeats
     * the same seven names, so each dark step has a light counterpart that an implementation must
     * also fill in.
     */
    val effectTranslucentDarkSubtle: Color
    val effectTranslucentDarkModerate: Color
    val effectTranslucentDarkDeep: Color
    val effectTranslucentDarkClear: Color
    val effectTranslucentDarkSolid: Color
    val effectTranslucentDarkThick: Color
    
    // Translucent Light Effects
    val effectTranslucentLightPale: Color
    /**
     * These mirror the dark effect steps name for name. They are separate properties, so nothing
     * forces a light step to match its dark one in opacity.
     */
    val effectTranslucentLightSubtle: Color
    val effectTranslucentLightModerate: Color
    val effectTranslucentLightDeep: Color
    val effectTranslucentLightClear: Color
    val effectTranslucentLightSolid: Color
    val effectTranslucentLightThick: Color
    
    // ICON COLORS
    
    // Category Icon Colors
    val iconLifestyleAzureBase: Color
    /**
     * Category icon colours mirror the text colours: the same 21 categories with the same Base,
     * Deep and Subtle steps. Icons and text of one category can still differ, since each is a
     * separate property.
     */
    val iconLifestyleAzureDeep: Color
    val iconLifestyleAzureSubtle: Color
    
    val iconPodcastsYellowBase: Color
    val iconPodcastsYellowDeep: Color
    val iconPodcastsYellowSubtle: Color
    
    val iconNumberPinkBase: Color
    val iconNumberPinkDeep: Color
    val iconNumberPinkSubtle: Color
    
    val iconNewsCyanBase: Color
    val iconNewsCyanDeep: Color
    val iconNewsCyanSubtle: Color
    
    val iconGamesUltramarineBase: Color
    val iconGamesUltramarineDeep: Color
    val iconGamesUltramarineSubtle: Color
    
    val iconHomeBlueBase: Color
    val iconHomeBlueDeep: Color
    val iconHomeBlueSubtle: Color
    
    val iconShowbizRedBase: Color
    val iconShowbizRedDeep: Color
    val iconShowbizRedSubtle: Color
    
    val iconMoneyPurpleBase: Color
    val iconMoneyPurpleDeep: Color
    val iconMoneyPurpleSubtle: Color
    
    val iconShoppingIndigoBase: Color
    val iconShoppingIndigoDeep: Color
    val iconShoppingIndigoSubtle: Color
    
    val iconHealthTurquoiseBase: Color
    val iconHealthTurquoiseDeep: Color
    val iconHealthTurquoiseSubtle: Color
    
    val iconSportGreenBase: Color
    val iconSportGreenDeep: Color
    val iconSportGreenSubtle: Color
    
    val iconRoyalsVioletBase: Color
    val iconRoyalsVioletDeep: Color
    val iconRoyalsVioletSubtle: Color
    
    val iconTravelNavyBase: Color
    val iconTravelNavyDeep: Color
    val iconTravelNavySubtle: Color
    
    val iconCrimePetrolBase: Color
    val iconCrimePetrolDeep: Color
    val iconCrimePetrolSubtle: Color
    
    val iconScienceOrangeBase: Color
    val iconScienceOrangeDeep: Color
    val iconScienceOrangeSubtle: Color
    
    val iconBrainPurpleBase: Color
    val iconBrainPurpleDeep: Color
    val iconBrainPurpleSubtle: Color
    
    val iconQuizGreenBase: Color
    val iconQuizGreenDeep: Color
    val iconQuizGreenSubtle: Color
    
    val iconSudokuBlueBase: Color
    val iconSudokuBlueDeep: Color
    val iconSudokuBlueSubtle: Color
    
    val iconTvMagentaBase: Color
    val iconTvMagentaDeep: Color
    val iconTvMagentaSubtle: Color
    
    val iconPropertyFuchsiaBase: Color
    val iconPropertyFuchsiaDeep: Color
    val iconPropertyFuchsiaSubtle: Color
    
    val iconWordOrangeBase: Color
    val iconWordOrangeDeep: Color
    val iconWordOrangeSubtle: Color
    
    // Semantic Icon Colors
    val iconSemanticSuccessBase: Color
    /**
     * As with semantic text, semantic icons have only Base and Deep for each state, with no Subtle
     * step.
     */
    val iconSemanticSuccessDeep: Color
    
    val iconSemanticWarningBase: Color
    val iconSemanticWarningDeep: Color
    
    val iconSemanticErrorBase: Color
    val iconSemanticErrorDeep: Color
    
    val iconSemanticInfoBase: Color
    val iconSemanticInfoDeep: Color
    
    // Neutral Icon Colors
    val iconNeutralWhite: Color
    /**
     * Neutral icons use the same seven step names as neutral text, declared in a different order.
     * Order has no effect, and the values are independent of the text ones.
     */
    val iconNeutralLightest: Color
    val iconNeutralGreyLight: Color
    val iconNeutralDark: Color
    val iconNeutralGreyDark: Color
    val iconNeutralDarker: Color
    val iconNeutralBlack: Color
    
    // MISCELLANEOUS MAILPLUS/MPLUS COLORS
    val miscellaneousMailplusMplusBlue: Color
    /**
     * These three miscellaneous blue tokens sit outside the role and category groups. No other
     * property in this interface refers to them.
     */
    val miscellaneousMailplusMplusDarkBlue: Color
    val miscellaneousMailplusMplusSolidBlue: Color

    // Tokens that screens name, on the palette above
    val backgroundPageColor: Color get() = backgroundNeutralWhite
    /**
     * Interface properties in Kotlin cannot have backing fields, so this getter and the one for
     * backgroundPageColor above re-read backgroundNeutralWhite on each access. For example, if an
     * implementation returns a pure white there, both tokens return that same white, and changing
     * it changes all three at once unless an implementation overrides these getters.
     */
    val backgroundNeutralDefault: Color get() = backgroundNeutralWhite
    /**
     * This default returns backgroundNeutralLightest, not backgroundNeutralWhite, so
     * backgroundNeutralDefault and backgroundNeutralDefaultBright differ exactly when an
     * implementation gives those two neutral steps different values.
     */
    val backgroundNeutralDefaultBright: Color get() = backgroundNeutralLightest
    /**
     * Like the three tokens above, this getter is a default, so implementations compile without
     * providing it. Unless one overrides it, it always equals borderHomeBlueBase. Adding a new
     * token this way keeps every existing implementation compiling, while a new abstract property
     * would require a value in each.
     */
    val borderBrandHeritage: Color get() = borderHomeBlueBase
}
