/*
 * Supplies the dark-theme values for the FigmaColors colour tokens as one stateless singleton
 * whose properties are fixed Compose Color constants built from 32-bit ARGB literals, with the top
 * byte as alpha. The tokens fall into background, text, icon, border and effect groups. Within
 * those groups they split into a neutral grey scale, per-section hues, semantic states, shades and
 * translucent overlays. Many tokens share a literal: the per-section text, icon and border values
 * repeat the matching background entries, and the semantic states repeat section hues. Nothing is
 * computed at runtime, so reading a property never depends on call order or on mutable state.
 */
package com.lanrezo.online.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * As a Kotlin object there is a single instance, and its properties are set once when the object
 * is first accessed. Each property is its own literal rather than a reference to another property.
 * Changing a hue therefore means changing every repeated copy of it in the groups below; a copy
 * left out keeps the old colour.
 */
object FigmaColorsDark : FigmaColors {

    /**
     * These three tokens sit outside the section pattern used below. The middle one repeats the
     * HomeBlue base literal 0xFF6694D1. The solid and dark variants occur nowhere else in this
     * object.
     */
    override val miscellaneousMailplusMplusSolidBlue: Color = Color(0xFF1B47A0)

    override val miscellaneousMailplusMplusBlue: Color = Color(0xFF6694D1)

    override val miscellaneousMailplusMplusDarkBlue: Color = Color(0xFF1E3264)

    /**
     * The neutral scale is inverted for the dark theme. The token named White is opaque black,
     * 0xFF000000, and each step toward Black is lighter, ending at 0xFFF5F5F5. A surface painted
     * White under Black text therefore shows light text on a dark ground. The border group repeats
     * all nine of these literals.
     */
    override val backgroundNeutralWhite: Color = Color(0xFF000000)

    override val backgroundNeutralLightest: Color = Color(0xFF121212)

    override val backgroundNeutralLighter: Color = Color(0xFF242424)

    override val backgroundNeutralLight: Color = Color(0xFF333333)

    override val backgroundNeutralGreyLight: Color = Color(0xFF404040)

    override val backgroundNeutralGreyDark: Color = Color(0xFF999999)

    override val backgroundNeutralDark: Color = Color(0xFFCCCCCC)

    override val backgroundNeutralDarker: Color = Color(0xFFE0E0E0)

    override val backgroundNeutralBlack: Color = Color(0xFFF5F5F5)

    /**
     * Each section hue has five background steps: Base, BaseDarker, Subtle, Subtlest and Deep. For
     * HomeBlue, every channel of Deep (0xFF99B8E1) is higher than in Base (0xFF6694D1). In this
     * object Deep is the lightest step and BaseDarker and Subtlest the darkest.
     */
    override val backgroundHomeBlueBase: Color = Color(0xFF6694D1)

    /**
     * BaseDarker and Subtlest appear only in the background group. The text, icon and border
     * groups have no tokens of these two kinds, so a new section needs them here and nowhere else.
     */
    override val backgroundHomeBlueBaseDarker: Color = Color(0xFF001F48)

    override val backgroundHomeBlueSubtle: Color = Color(0xFF003E8F)

    override val backgroundHomeBlueSubtlest: Color = Color(0xFF202935)

    override val backgroundHomeBlueDeep: Color = Color(0xFF99B8E1)

    /**
     * Every section from here down to PropertyFuchsia repeats the same five steps in the same
     * order, each with its own literals. Later sections are declared after the effect tokens
     * instead. Their position makes no difference, because callers read properties by name.
     */
    override val backgroundNewsCyanBase: Color = Color(0xFF66CCE4)

    override val backgroundNewsCyanBaseDarker: Color = Color(0xFF004454)

    override val backgroundNewsCyanSubtle: Color = Color(0xFF0088A8)

    override val backgroundNewsCyanSubtlest: Color = Color(0xFF203439)

    override val backgroundNewsCyanDeep: Color = Color(0xFF99DDED)

    /**
     * The Base, Subtle and Deep literals of ShowbizRed recur as the Error semantic tokens in the
     * background, text, icon and border groups. Changing this red without also changing those
     * Error tokens gives two different colours.
     */
    override val backgroundShowbizRedBase: Color = Color(0xFFEC778F)

    override val backgroundShowbizRedBaseDarker: Color = Color(0xFF5A0B1B)

    override val backgroundShowbizRedSubtle: Color = Color(0xFFB31636)

    override val backgroundShowbizRedSubtlest: Color = Color(0xFF3B2328)

    override val backgroundShowbizRedDeep: Color = Color(0xFFF3A4B4)

    /**
     * The SportGreen Base, Subtle and Deep literals recur as the Success semantic tokens in each
     * group, so the two sets must change together to stay identical.
     */
    override val backgroundSportGreenBase: Color = Color(0xFF6DCD6D)

    override val backgroundSportGreenBaseDarker: Color = Color(0xFF054505)

    override val backgroundSportGreenSubtle: Color = Color(0xFF0A8A0A)

    override val backgroundSportGreenSubtlest: Color = Color(0xFF213421)

    override val backgroundSportGreenDeep: Color = Color(0xFF9EDE9E)

    /**
     * The RoyalsViolet Base literal, 0xFF9872AB, is also the visited-link text colour further
     * down.
     */
    override val backgroundRoyalsVioletBase: Color = Color(0xFF9872AB)

    override val backgroundRoyalsVioletBaseDarker: Color = Color(0xFF21082E)

    override val backgroundRoyalsVioletSubtle: Color = Color(0xFF42105C)

    override val backgroundRoyalsVioletSubtlest: Color = Color(0xFF2A222D)

    override val backgroundRoyalsVioletDeep: Color = Color(0xFFBAA1C7)

    override val backgroundMoneyPurpleBase: Color = Color(0xFF8F718F)

    override val backgroundMoneyPurpleBaseDarker: Color = Color(0xFF1C081B)

    override val backgroundMoneyPurpleSubtle: Color = Color(0xFF370F36)

    override val backgroundMoneyPurpleSubtlest: Color = Color(0xFF282228)

    override val backgroundMoneyPurpleDeep: Color = Color(0xFFB5A1B4)

    override val backgroundLifestyleAzureBase: Color = Color(0xFF91A7EF)

    override val backgroundLifestyleAzureBaseDarker: Color = Color(0xFF1D2B5C)

    override val backgroundLifestyleAzureSubtle: Color = Color(0xFF3A56B7)

    override val backgroundLifestyleAzureSubtlest: Color = Color(0xFF282D3B)

    override val backgroundLifestyleAzureDeep: Color = Color(0xFFB6C4F5)

    override val backgroundHealthTurquoiseBase: Color = Color(0xFF85E0E0)

    override val backgroundHealthTurquoiseBaseDarker: Color = Color(0xFF145252)

    override val backgroundHealthTurquoiseSubtle: Color = Color(0xFF29A3A3)

    override val backgroundHealthTurquoiseSubtlest: Color = Color(0xFF263838)

    override val backgroundHealthTurquoiseDeep: Color = Color(0xFFADEBEB)

    /**
     * The ScienceOrange Base, Subtle and Deep literals recur as the Warning semantic tokens in
     * each group.
     */
    override val backgroundScienceOrangeBase: Color = Color(0xFFFFA366)

    override val backgroundScienceOrangeBaseDarker: Color = Color(0xFF662900)

    override val backgroundScienceOrangeSubtle: Color = Color(0xFFCC5200)

    override val backgroundScienceOrangeSubtlest: Color = Color(0xFF3E2C20)

    override val backgroundScienceOrangeDeep: Color = Color(0xFFFFC299)

    override val backgroundTvMagentaBase: Color = Color(0xFFCB73A7)

    override val backgroundTvMagentaBaseDarker: Color = Color(0xFF43082C)

    override val backgroundTvMagentaSubtle: Color = Color(0xFF861157)

    override val backgroundTvMagentaSubtlest: Color = Color(0xFF34222D)

    override val backgroundTvMagentaDeep: Color = Color(0xFFDCA1C5)

    override val backgroundTravelNavyBase: Color = Color(0xFF6B7B8C)

    override val backgroundTravelNavyBaseDarker: Color = Color(0xFF030E1A)

    override val backgroundTravelNavySubtle: Color = Color(0xFF061C33)

    override val backgroundTravelNavySubtlest: Color = Color(0xFF212427)

    override val backgroundTravelNavyDeep: Color = Color(0xFF9CA7B3)

    override val backgroundShoppingIndigoBase: Color = Color(0xFF6F6C9F)

    override val backgroundShoppingIndigoBaseDarker: Color = Color(0xFF060426)

    override val backgroundShoppingIndigoSubtle: Color = Color(0xFF0C084C)

    override val backgroundShoppingIndigoSubtlest: Color = Color(0xFF21212B)

    override val backgroundShoppingIndigoDeep: Color = Color(0xFF9F9DBF)

    override val backgroundPodcastsYellowBase: Color = Color(0xFFFEF266)

    override val backgroundPodcastsYellowBaseDarker: Color = Color(0xFF665E00)

    override val backgroundPodcastsYellowSubtle: Color = Color(0xFFCBBB00)

    override val backgroundPodcastsYellowSubtlest: Color = Color(0xFF3E3C20)

    override val backgroundPodcastsYellowDeep: Color = Color(0xFFFFF799)

    override val backgroundPropertyFuchsiaBase: Color = Color(0xFFCD90DD)

    override val backgroundPropertyFuchsiaBaseDarker: Color = Color(0xFF451C4F)

    override val backgroundPropertyFuchsiaSubtle: Color = Color(0xFF8A389E)

    override val backgroundPropertyFuchsiaSubtlest: Color = Color(0xFF342837)

    override val backgroundPropertyFuchsiaDeep: Color = Color(0xFFDEB5E8)

    /**
     * The semantic backgrounds have only Base, Subtle and Deep, and each one is copied from a
     * section hue: Info from HomeBlue, Success from SportGreen, Error from ShowbizRed and Warning
     * from ScienceOrange. For example, backgroundSemanticInfoBase and backgroundHomeBlueBase are
     * both 0xFF6694D1.
     */
    override val backgroundSemanticInfoBase: Color = Color(0xFF6694D1)

    override val backgroundSemanticInfoSubtle: Color = Color(0xFF003E8F)

    override val backgroundSemanticInfoDeep: Color = Color(0xFF99B8E1)

    override val backgroundSemanticSuccessBase: Color = Color(0xFF6DCD6D)

    override val backgroundSemanticSuccessSubtle: Color = Color(0xFF0A8A0A)

    override val backgroundSemanticSuccessDeep: Color = Color(0xFF9EDE9E)

    override val backgroundSemanticErrorBase: Color = Color(0xFFEC778F)

    override val backgroundSemanticErrorSubtle: Color = Color(0xFFB31636)

    override val backgroundSemanticErrorDeep: Color = Color(0xFFF3A4B4)

    override val backgroundSemanticWarningBase: Color = Color(0xFFFFA366)

    override val backgroundSemanticWarningSubtle: Color = Color(0xFFCC5200)

    override val backgroundSemanticWarningDeep: Color = Color(0xFFFFC299)

    /**
     * The shades are black with rising alpha. 0x33 is 51 of 255, about 20 percent opaque; 0x66,
     * 0x99 and 0xCC give about 40, 60 and 80 percent; and 0xE5 (229) gives about 90 percent. A
     * literal such as 0x33000000 fits in an Int, so Kotlin selects Color(Int). A literal whose top
     * byte is 0x80 or more, such as 0xCC000000 or any 0xFF value, exceeds Int.MAX_VALUE and
     * becomes a Long, so Color(Long) is used. Both overloads read the same ARGB layout.
     */
    override val backgroundShadePale: Color = Color(0x33000000)

    override val backgroundShadeSubtle: Color = Color(0x66000000)

    override val backgroundShadeModerate: Color = Color(0x99000000)

    override val backgroundShadeDeep: Color = Color(0xCC000000)

    override val backgroundShadeThick: Color = Color(0xE5000000)

    /**
     * Text neutrals use seven of the nine background neutral literals, from Black 0xFFF5F5F5 down
     * to White 0xFF000000. There are no text tokens for the Lighter and Light steps.
     */
    override val textNeutralBlack: Color = Color(0xFFF5F5F5)

    override val textNeutralDarker: Color = Color(0xFFE0E0E0)

    override val textNeutralDark: Color = Color(0xFFCCCCCC)

    override val textNeutralGreyDark: Color = Color(0xFF999999)

    override val textNeutralGreyLight: Color = Color(0xFF404040)

    override val textNeutralLightest: Color = Color(0xFF121212)

    override val textNeutralWhite: Color = Color(0xFF000000)

    /**
     * Link states reuse section hues. Default is the HomeBlue Base, Hover the lighter HomeBlue
     * Deep, Pressed the darker HomeBlue Subtle, and Visited the RoyalsViolet Base.
     */
    override val textLinkDefault: Color = Color(0xFF6694D1)

    override val textLinkHover: Color = Color(0xFF99B8E1)

    override val textLinkPressed: Color = Color(0xFF003E8F)

    override val textLinkVisited: Color = Color(0xFF9872AB)

    /**
     * Each per-section text token repeats the background literal of the same section and step; for
     * example, textHomeBlueSubtle and backgroundHomeBlueSubtle are both 0xFF003E8F. The text group
     * has only Base, Subtle and Deep.
     */
    override val textHomeBlueBase: Color = Color(0xFF6694D1)

    override val textHomeBlueSubtle: Color = Color(0xFF003E8F)

    override val textHomeBlueDeep: Color = Color(0xFF99B8E1)

    /**
     * The sections follow in the same order as the background group, three tokens each. A hue
     * edited above has to be edited here as well.
     */
    override val textNewsCyanBase: Color = Color(0xFF66CCE4)

    override val textNewsCyanSubtle: Color = Color(0xFF0088A8)

    override val textNewsCyanDeep: Color = Color(0xFF99DDED)

    override val textShowbizRedBase: Color = Color(0xFFEC778F)

    override val textShowbizRedSubtle: Color = Color(0xFFB31636)

    override val textShowbizRedDeep: Color = Color(0xFFF3A4B4)

    override val textSportGreenBase: Color = Color(0xFF6DCD6D)

    override val textSportGreenSubtle: Color = Color(0xFF0A8A0A)

    override val textSportGreenDeep: Color = Color(0xFF9EDE9E)

    override val textRoyalsVioletBase: Color = Color(0xFF9872AB)

    override val textRoyalsVioletSubtle: Color = Color(0xFF42105C)

    override val textRoyalsVioletDeep: Color = Color(0xFFBAA1C7)

    override val textMoneyPurpleBase: Color = Color(0xFF8F718F)

    override val textMoneyPurpleSubtle: Color = Color(0xFF370F36)

    override val textMoneyPurpleDeep: Color = Color(0xFFB5A1B4)

    override val textLifestyleAzureBase: Color = Color(0xFF91A7EF)

    override val textLifestyleAzureSubtle: Color = Color(0xFF3A56B7)

    override val textLifestyleAzureDeep: Color = Color(0xFFB6C4F5)

    override val textHealthTurquoiseBase: Color = Color(0xFF85E0E0)

    override val textHealthTurquoiseSubtle: Color = Color(0xFF29A3A3)

    override val textHealthTurquoiseDeep: Color = Color(0xFFADEBEB)

    override val textScienceOrangeBase: Color = Color(0xFFFFA366)

    override val textScienceOrangeSubtle: Color = Color(0xFFCC5200)

    override val textScienceOrangeDeep: Color = Color(0xFFFFC299)

    override val textTvMagentaBase: Color = Color(0xFFCB73A7)

    override val textTvMagentaSubtle: Color = Color(0xFF861157)

    override val textTvMagentaDeep: Color = Color(0xFFDCA1C5)

    override val textTravelNavyBase: Color = Color(0xFF6B7B8C)

    override val textTravelNavySubtle: Color = Color(0xFF061C33)

    override val textTravelNavyDeep: Color = Color(0xFF9CA7B3)

    override val textShoppingIndigoBase: Color = Color(0xFF6F6C9F)

    override val textShoppingIndigoSubtle: Color = Color(0xFF0C084C)

    override val textShoppingIndigoDeep: Color = Color(0xFF9F9DBF)

    override val textPodcastsYellowBase: Color = Color(0xFFFEF266)

    override val textPodcastsYellowSubtle: Color = Color(0xFFCBBB00)

    override val textPodcastsYellowDeep: Color = Color(0xFFFFF799)

    override val textPropertyFuchsiaBase: Color = Color(0xFFCD90DD)

    override val textPropertyFuchsiaSubtle: Color = Color(0xFF8A389E)

    override val textPropertyFuchsiaDeep: Color = Color(0xFFDEB5E8)

    /**
     * Semantic text has only Base and Deep, with no Subtle step. The values are the same HomeBlue,
     * SportGreen, ShowbizRed and ScienceOrange literals used by the semantic backgrounds.
     */
    override val textSemanticInfoBase: Color = Color(0xFF6694D1)

    override val textSemanticInfoDeep: Color = Color(0xFF99B8E1)

    override val textSemanticSuccessBase: Color = Color(0xFF6DCD6D)

    override val textSemanticSuccessDeep: Color = Color(0xFF9EDE9E)

    override val textSemanticErrorBase: Color = Color(0xFFEC778F)

    override val textSemanticErrorDeep: Color = Color(0xFFF3A4B4)

    override val textSemanticWarningBase: Color = Color(0xFFFFA366)

    override val textSemanticWarningDeep: Color = Color(0xFFFFC299)

    /**
     * Icon neutrals match the text neutrals step for step: the same seven literals, with no
     * Lighter or Light token.
     */
    override val iconNeutralBlack: Color = Color(0xFFF5F5F5)

    override val iconNeutralDarker: Color = Color(0xFFE0E0E0)

    override val iconNeutralDark: Color = Color(0xFFCCCCCC)

    override val iconNeutralGreyDark: Color = Color(0xFF999999)

    override val iconNeutralGreyLight: Color = Color(0xFF404040)

    override val iconNeutralLightest: Color = Color(0xFF121212)

    override val iconNeutralWhite: Color = Color(0xFF000000)

    /**
     * Per-section icon tokens repeat the background Base, Subtle and Deep literals. In this group
     * RoyalsViolet comes before SportGreen and LifestyleAzure before MoneyPurple. That ordering
     * differs from the text group but has no effect, because each property is read by name.
     */
    override val iconHomeBlueBase: Color = Color(0xFF6694D1)

    override val iconHomeBlueSubtle: Color = Color(0xFF003E8F)

    override val iconHomeBlueDeep: Color = Color(0xFF99B8E1)

    override val iconNewsCyanBase: Color = Color(0xFF66CCE4)

    override val iconNewsCyanSubtle: Color = Color(0xFF0088A8)

    override val iconNewsCyanDeep: Color = Color(0xFF99DDED)

    override val iconShowbizRedBase: Color = Color(0xFFEC778F)

    override val iconShowbizRedSubtle: Color = Color(0xFFB31636)

    override val iconShowbizRedDeep: Color = Color(0xFFF3A4B4)

    override val iconRoyalsVioletBase: Color = Color(0xFF9872AB)

    override val iconRoyalsVioletSubtle: Color = Color(0xFF42105C)

    override val iconRoyalsVioletDeep: Color = Color(0xFFBAA1C7)

    override val iconSportGreenBase: Color = Color(0xFF6DCD6D)

    override val iconSportGreenSubtle: Color = Color(0xFF0A8A0A)

    override val iconSportGreenDeep: Color = Color(0xFF9EDE9E)

    override val iconLifestyleAzureBase: Color = Color(0xFF91A7EF)

    override val iconLifestyleAzureSubtle: Color = Color(0xFF3A56B7)

    override val iconLifestyleAzureDeep: Color = Color(0xFFB6C4F5)

    override val iconMoneyPurpleBase: Color = Color(0xFF8F718F)

    override val iconMoneyPurpleSubtle: Color = Color(0xFF370F36)

    override val iconMoneyPurpleDeep: Color = Color(0xFFB5A1B4)

    override val iconHealthTurquoiseBase: Color = Color(0xFF85E0E0)

    override val iconHealthTurquoiseSubtle: Color = Color(0xFF29A3A3)

    override val iconHealthTurquoiseDeep: Color = Color(0xFFADEBEB)

    override val iconScienceOrangeBase: Color = Color(0xFFFFA366)

    override val iconScienceOrangeSubtle: Color = Color(0xFFCC5200)

    override val iconScienceOrangeDeep: Color = Color(0xFFFFC299)

    override val iconTvMagentaBase: Color = Color(0xFFCB73A7)

    override val iconTvMagentaSubtle: Color = Color(0xFF861157)

    override val iconTvMagentaDeep: Color = Color(0xFFDCA1C5)

    override val iconTravelNavyBase: Color = Color(0xFF6B7B8C)

    override val iconTravelNavySubtle: Color = Color(0xFF061C33)

    override val iconTravelNavyDeep: Color = Color(0xFF9CA7B3)

    override val iconShoppingIndigoBase: Color = Color(0xFF6F6C9F)

    override val iconShoppingIndigoSubtle: Color = Color(0xFF0C084C)

    override val iconShoppingIndigoDeep: Color = Color(0xFF9F9DBF)

    override val iconPodcastsYellowBase: Color = Color(0xFFFEF266)

    override val iconPodcastsYellowSubtle: Color = Color(0xFFCBBB00)

    override val iconPodcastsYellowDeep: Color = Color(0xFFFFF799)

    override val iconPropertyFuchsiaBase: Color = Color(0xFFCD90DD)

    override val iconPropertyFuchsiaSubtle: Color = Color(0xFF8A389E)

    override val iconPropertyFuchsiaDeep: Color = Color(0xFFDEB5E8)

    /**
     * As in the text group, semantic icon tokens have only Base and Deep, copied from the Info,
     * Success, Error and Warning source hues.
     */
    override val iconSemanticInfoBase: Color = Color(0xFF6694D1)

    override val iconSemanticInfoDeep: Color = Color(0xFF99B8E1)

    override val iconSemanticSuccessBase: Color = Color(0xFF6DCD6D)

    override val iconSemanticSuccessDeep: Color = Color(0xFF9EDE9E)

    override val iconSemanticErrorBase: Color = Color(0xFFEC778F)

    override val iconSemanticErrorDeep: Color = Color(0xFFF3A4B4)

    override val iconSemanticWarningBase: Color = Color(0xFFFFA366)

    override val iconSemanticWarningDeep: Color = Color(0xFFFFC299)

    /**
     * Border neutrals are the only neutral set besides the background group with all nine steps.
     * Each one equals the background neutral of the same name; for example, borderNeutralLighter
     * and backgroundNeutralLighter are both 0xFF242424.
     */
    override val borderNeutralWhite: Color = Color(0xFF000000)

    override val borderNeutralLightest: Color = Color(0xFF121212)

    override val borderNeutralLighter: Color = Color(0xFF242424)

    override val borderNeutralLight: Color = Color(0xFF333333)

    override val borderNeutralGreyLight: Color = Color(0xFF404040)

    override val borderNeutralGreyDark: Color = Color(0xFF999999)

    override val borderNeutralDark: Color = Color(0xFFCCCCCC)

    override val borderNeutralDarker: Color = Color(0xFFE0E0E0)

    override val borderNeutralBlack: Color = Color(0xFFF5F5F5)

    /**
     * Per-section borders have only Base and Subtle. Each repeats the background literal of the
     * same section, so no section border here has a Deep token.
     */
    override val borderHomeBlueBase: Color = Color(0xFF6694D1)

    override val borderHomeBlueSubtle: Color = Color(0xFF003E8F)

    override val borderNewsCyanBase: Color = Color(0xFF66CCE4)

    override val borderNewsCyanSubtle: Color = Color(0xFF0088A8)

    override val borderShowbizRedBase: Color = Color(0xFFEC778F)

    override val borderShowbizRedSubtle: Color = Color(0xFFB31636)

    override val borderRoyalsVioletBase: Color = Color(0xFF9872AB)

    override val borderRoyalsVioletSubtle: Color = Color(0xFF42105C)

    override val borderSportGreenBase: Color = Color(0xFF6DCD6D)

    override val borderSportGreenSubtle: Color = Color(0xFF0A8A0A)

    override val borderLifestyleAzureBase: Color = Color(0xFF91A7EF)

    override val borderLifestyleAzureSubtle: Color = Color(0xFF3A56B7)

    override val borderMoneyPurpleBase: Color = Color(0xFF8F718F)

    override val borderMoneyPurpleSubtle: Color = Color(0xFF370F36)

    override val borderHealthTurquoiseBase: Color = Color(0xFF85E0E0)

    override val borderHealthTurquoiseSubtle: Color = Color(0xFF29A3A3)

    override val borderScienceOrangeBase: Color = Color(0xFFFFA366)

    override val borderScienceOrangeSubtle: Color = Color(0xFFCC5200)

    override val borderTvMagentaBase: Color = Color(0xFFCB73A7)

    override val borderTvMagentaSubtle: Color = Color(0xFF861157)

    override val borderTravelNavyBase: Color = Color(0xFF6B7B8C)

    override val borderTravelNavySubtle: Color = Color(0xFF061C33)

    override val borderShoppingIndigoBase: Color = Color(0xFF6F6C9F)

    override val borderShoppingIndigoSubtle: Color = Color(0xFF0C084C)

    override val borderPodcastsYellowBase: Color = Color(0xFFFEF266)

    override val borderPodcastsYellowSubtle: Color = Color(0xFFCBBB00)

    override val borderPropertyFuchsiaBase: Color = Color(0xFFCD90DD)

    override val borderPropertyFuchsiaSubtle: Color = Color(0xFF8A389E)

    /**
     * Translucent Dark borders are white with rising alpha, and Light borders are black. The Clear
     * step has alpha 0, so its colour channels never show: 0x00FFFFFF and 0x00000000 both draw
     * nothing. Pale is alpha 0x19, which is 25 of 255 or about 10 percent.
     */
    override val borderTranslucentDarkClear: Color = Color(0x00FFFFFF)

    override val borderTranslucentDarkPale: Color = Color(0x19FFFFFF)

    override val borderTranslucentDarkSubtle: Color = Color(0x33FFFFFF)

    override val borderTranslucentDarkModerate: Color = Color(0x66FFFFFF)

    override val borderTranslucentLightClear: Color = Color(0x00000000)

    override val borderTranslucentLightPale: Color = Color(0x19000000)

    override val borderTranslucentLightSubtle: Color = Color(0x33000000)

    override val borderTranslucentLightModerate: Color = Color(0x66000000)

    /**
     * Unlike the per-section borders, each semantic border has Base, Subtle and Deep. These are
     * the same three literals as the matching semantic background.
     */
    override val borderSemanticInfoBase: Color = Color(0xFF6694D1)

    override val borderSemanticInfoSubtle: Color = Color(0xFF003E8F)

    override val borderSemanticInfoDeep: Color = Color(0xFF99B8E1)

    override val borderSemanticSuccessBase: Color = Color(0xFF6DCD6D)

    override val borderSemanticSuccessSubtle: Color = Color(0xFF0A8A0A)

    override val borderSemanticSuccessDeep: Color = Color(0xFF9EDE9E)

    override val borderSemanticErrorBase: Color = Color(0xFFEC778F)

    override val borderSemanticErrorSubtle: Color = Color(0xFFB31636)

    override val borderSemanticErrorDeep: Color = Color(0xFFF3A4B4)

    override val borderSemanticWarningBase: Color = Color(0xFFFFA366)

    override val borderSemanticWarningSubtle: Color = Color(0xFFCC5200)

    override val borderSemanticWarningDeep: Color = Color(0xFFFFC299)

    /**
     * The Dark effect overlays extend the border scale to seven steps: Clear (alpha 0), Pale
     * (about 10 percent), Subtle (20), Moderate (40), Deep (60), Thick (80), and Solid, which is
     * opaque white 0xFFFFFFFF. The first four equal the translucent Dark border literals.
     */
    override val effectTranslucentDarkClear: Color = Color(0x00FFFFFF)

    override val effectTranslucentDarkPale: Color = Color(0x19FFFFFF)

    override val effectTranslucentDarkSubtle: Color = Color(0x33FFFFFF)

    override val effectTranslucentDarkModerate: Color = Color(0x66FFFFFF)

    override val effectTranslucentDarkDeep: Color = Color(0x99FFFFFF)

    override val effectTranslucentDarkThick: Color = Color(0xCCFFFFFF)

    override val effectTranslucentDarkSolid: Color = Color(0xFFFFFFFF)

    /**
     * The Light effect overlays mirror the Dark ones in black. effectTranslucentLightSolid,
     * 0xFF000000, is the same literal as backgroundNeutralWhite and the other White neutrals.
     */
    override val effectTranslucentLightClear: Color = Color(0x00000000)

    override val effectTranslucentLightPale: Color = Color(0x19000000)

    override val effectTranslucentLightSubtle: Color = Color(0x33000000)

    override val effectTranslucentLightModerate: Color = Color(0x66000000)

    override val effectTranslucentLightDeep: Color = Color(0x99000000)

    override val effectTranslucentLightThick: Color = Color(0xCC000000)

    override val effectTranslucentLightSolid: Color = Color(0xFF000000)

    /**
     * CrimePetrol places all of its tokens in one block: five background steps, then three text,
     * three icon and two border tokens. The text, icon and border tokens repeat the background
     * literals, following the same shape as the earlier sections spread across the groups.
     */
    override val backgroundCrimePetrolBase: Color = Color(0xFF678893)

    override val backgroundCrimePetrolBaseDarker: Color = Color(0xFF00171E)

    override val backgroundCrimePetrolSubtle: Color = Color(0xFF012E3C)

    override val backgroundCrimePetrolSubtlest: Color = Color(0xFF202729)

    override val backgroundCrimePetrolDeep: Color = Color(0xFF99B0B7)

    /**
     * As with the earlier sections, the CrimePetrol text tokens carry the background Base, Subtle
     * and Deep literals unchanged.
     */
    override val textCrimePetrolBase: Color = Color(0xFF678893)

    override val textCrimePetrolSubtle: Color = Color(0xFF012E3C)

    override val textCrimePetrolDeep: Color = Color(0xFF99B0B7)

    override val iconCrimePetrolBase: Color = Color(0xFF678893)

    override val iconCrimePetrolSubtle: Color = Color(0xFF012E3C)

    override val iconCrimePetrolDeep: Color = Color(0xFF99B0B7)

    /**
     * The CrimePetrol borders have only Base and Subtle, matching the rule for the other section
     * borders.
     */
    override val borderCrimePetrolBase: Color = Color(0xFF678893)

    override val borderCrimePetrolSubtle: Color = Color(0xFF012E3C)

    /**
     * GamesUltramarine follows the CrimePetrol block layout: 0xFF9B95F0 is the Base shared by
     * every group, and Deep 0xFFBDB9F5 is the lightest step.
     */
    override val backgroundGamesUltramarineBase: Color = Color(0xFF9B95F0)

    override val backgroundGamesUltramarineBaseDarker: Color = Color(0xFF24205C)

    override val backgroundGamesUltramarineSubtle: Color = Color(0xFF473FB8)

    override val backgroundGamesUltramarineSubtlest: Color = Color(0xFF2A293B)

    override val backgroundGamesUltramarineDeep: Color = Color(0xFFBDB9F5)

    override val textGamesUltramarineBase: Color = Color(0xFF9B95F0)

    override val textGamesUltramarineSubtle: Color = Color(0xFF473FB8)

    override val textGamesUltramarineDeep: Color = Color(0xFFBDB9F5)

    override val iconGamesUltramarineBase: Color = Color(0xFF9B95F0)

    override val iconGamesUltramarineSubtle: Color = Color(0xFF473FB8)

    override val iconGamesUltramarineDeep: Color = Color(0xFFBDB9F5)

    override val borderGamesUltramarineBase: Color = Color(0xFF9B95F0)

    override val borderGamesUltramarineSubtle: Color = Color(0xFF473FB8)

    /**
     * The remaining five sections are grouped by token kind rather than by section. All their
     * backgrounds come first, then text, icon and border tokens, each in the order Word, Sudoku,
     * Number, Brain, Quiz.
     */
    override val backgroundWordOrangeBase: Color = Color(0xFFF8CD8B)

    override val backgroundWordOrangeBaseDarker: Color = Color(0xFF614518)

    override val backgroundWordOrangeSubtle: Color = Color(0xFFC28A31)

    override val backgroundWordOrangeSubtlest: Color = Color(0xFF332B1D)

    override val backgroundWordOrangeDeep: Color = Color(0xFFFADEB1)

    override val backgroundSudokuBlueBase: Color = Color(0xFF87D1DC)

    override val backgroundSudokuBlueBaseDarker: Color = Color(0xFF16484E)

    override val backgroundSudokuBlueSubtle: Color = Color(0xFF2C8F9D)

    override val backgroundSudokuBlueSubtlest: Color = Color(0xFF1D2B2E)

    override val backgroundSudokuBlueDeep: Color = Color(0xFFAFE1E7)

    override val backgroundNumberPinkBase: Color = Color(0xFFE583B1)

    override val backgroundNumberPinkBaseDarker: Color = Color(0xFF541332)

    override val backgroundNumberPinkSubtle: Color = Color(0xFFA92664)

    override val backgroundNumberPinkSubtlest: Color = Color(0xFF2F1C25)

    override val backgroundNumberPinkDeep: Color = Color(0xFFEDACCB)

    override val backgroundBrainPurpleBase: Color = Color(0xFF9AA3FF)

    override val backgroundBrainPurpleBaseDarker: Color = Color(0xFF222866)

    override val backgroundBrainPurpleSubtle: Color = Color(0xFF4551CC)

    override val backgroundBrainPurpleSubtlest: Color = Color(0xFF202235)

    override val backgroundBrainPurpleDeep: Color = Color(0xFFBBC1FF)

    override val backgroundQuizGreenBase: Color = Color(0xFF66E0C4)

    override val backgroundQuizGreenBaseDarker: Color = Color(0xFF00523F)

    override val backgroundQuizGreenSubtle: Color = Color(0xFF00A37E)

    override val backgroundQuizGreenSubtlest: Color = Color(0xFF162E29)

    override val backgroundQuizGreenDeep: Color = Color(0xFF99EBD8)

    /**
     * Text for these five sections repeats the background Base, Subtle and Deep literals; for
     * example, textWordOrangeBase equals backgroundWordOrangeBase at 0xFFF8CD8B.
     */
    override val textWordOrangeBase: Color = Color(0xFFF8CD8B)

    override val textWordOrangeSubtle: Color = Color(0xFFC28A31)

    override val textWordOrangeDeep: Color = Color(0xFFFADEB1)

    override val textSudokuBlueBase: Color = Color(0xFF87D1DC)

    override val textSudokuBlueSubtle: Color = Color(0xFF2C8F9D)

    override val textSudokuBlueDeep: Color = Color(0xFFAFE1E7)

    override val textNumberPinkBase: Color = Color(0xFFE583B1)

    override val textNumberPinkSubtle: Color = Color(0xFFA92664)

    override val textNumberPinkDeep: Color = Color(0xFFEDACCB)

    override val textBrainPurpleBase: Color = Color(0xFF9AA3FF)

    override val textBrainPurpleSubtle: Color = Color(0xFF4551CC)

    override val textBrainPurpleDeep: Color = Color(0xFFBBC1FF)

    override val textQuizGreenBase: Color = Color(0xFF66E0C4)

    override val textQuizGreenSubtle: Color = Color(0xFF00A37E)

    override val textQuizGreenDeep: Color = Color(0xFF99EBD8)

    /**
     * The icon tokens for these sections use the same literals as the text tokens just above, in
     * the same section order.
     */
    override val iconWordOrangeBase: Color = Color(0xFFF8CD8B)

    override val iconWordOrangeSubtle: Color = Color(0xFFC28A31)

    override val iconWordOrangeDeep: Color = Color(0xFFFADEB1)

    override val iconSudokuBlueBase: Color = Color(0xFF87D1DC)

    override val iconSudokuBlueSubtle: Color = Color(0xFF2C8F9D)

    override val iconSudokuBlueDeep: Color = Color(0xFFAFE1E7)

    override val iconNumberPinkBase: Color = Color(0xFFE583B1)

    override val iconNumberPinkSubtle: Color = Color(0xFFA92664)

    override val iconNumberPinkDeep: Color = Color(0xFFEDACCB)

    override val iconBrainPurpleBase: Color = Color(0xFF9AA3FF)

    override val iconBrainPurpleSubtle: Color = Color(0xFF4551CC)

    override val iconBrainPurpleDeep: Color = Color(0xFFBBC1FF)

    override val iconQuizGreenBase: Color = Color(0xFF66E0C4)

    override val iconQuizGreenSubtle: Color = Color(0xFF00A37E)

    override val iconQuizGreenDeep: Color = Color(0xFF99EBD8)

    /**
     * Borders for these sections have only Base and Subtle, like every other section border, and
     * each matches its background literal. For example, borderQuizGreenSubtle and
     * backgroundQuizGreenSubtle are both 0xFF00A37E.
     */
    override val borderWordOrangeBase: Color = Color(0xFFF8CD8B)

    override val borderWordOrangeSubtle: Color = Color(0xFFC28A31)

    override val borderSudokuBlueBase: Color = Color(0xFF87D1DC)

    override val borderSudokuBlueSubtle: Color = Color(0xFF2C8F9D)

    override val borderNumberPinkBase: Color = Color(0xFFE583B1)

    override val borderNumberPinkSubtle: Color = Color(0xFFA92664)

    override val borderBrainPurpleBase: Color = Color(0xFF9AA3FF)

    override val borderBrainPurpleSubtle: Color = Color(0xFF4551CC)

    override val borderQuizGreenBase: Color = Color(0xFF66E0C4)

    override val borderQuizGreenSubtle: Color = Color(0xFF00A37E)
}
