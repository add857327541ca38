/*
 * Supplies the light palette as one immutable object that implements FigmaColors. Each colour is
 * first declared as a private ARGB constant, and a second block of overrides then hands those
 * constants out under the interface's property names. Callers hold a FigmaColors reference and
 * read plain properties, so nothing is computed on access and there is no mutable state. Every
 * private constant sits above the override block, so each override reads a value that is already
 * initialised; keep that order when adding entries. Many constants share a hex value with another
 * layer or group, but each is a separate val, so editing one leaves its twins unchanged.
 */
package com.lanrezo.online.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Figma Colors - Light Theme
 */
internal object FigmaColorsLight : FigmaColors {

    // Miscellaneous
    private val MiscellaneousMailplusMplusSolidBlue = Color(0xFF1B47A0)
    /**
     * Compose's Color(Long) reads the literal as 0xAARRGGBB, so the leading FF here and throughout
     * means fully opaque. Neither this value nor the solid blue above matches any other constant
     * in the object. The third Miscellaneous value is declared far below, just before the
     * Background Semantic Subtle group, and reuses the Home Blue base.
     */
    private val MiscellaneousMailplusMplusDarkBlue = Color(0xFF1E3264)

    // Background Neutral
    private val BackgroundNeutralWhite = Color(0xFFFFFFFF)
    /**
     * The neutral background ladder runs from white to black in nine steps. Lightest (0xFC = 252)
     * and Lighter (0xF5 = 245) sit only 3 and 10 units per channel below white, so they are
     * near-white surfaces rather than visible greys.
     */
    private val BackgroundNeutralLightest = Color(0xFFFCFCFC)
    private val BackgroundNeutralLighter = Color(0xFFF5F5F5)
    /**
     * 0xE3 = 227 per channel. The same grey reappears as BorderNeutralLight, declared as its own
     * constant.
     */
    private val BackgroundNeutralLight = Color(0xFFE3E3E3)
    /**
     * 0xCC = 204 per channel, shared by TextNeutralGreyLight, IconNeutralGreyLight and
     * BorderNeutralGreyLight; changing this one does not change those.
     */
    private val BackgroundNeutralGreyLight = Color(0xFFCCCCCC)
    /**
     * 0x66 = 102 per channel. The darker steps below it roughly halve toward black: 102 / 2 = 51 =
     * 0x33, then 51 / 2 ≈ 25 = 0x19, then 0.
     */
    private val BackgroundNeutralGreyDark = Color(0xFF666666)
    private val BackgroundNeutralDark = Color(0xFF333333)
    private val BackgroundNeutralDarker = Color(0xFF191919)
    /**
     * Opaque black, the same value later exposed as EffectTranslucentDarkSolid, TextNeutralBlack,
     * IconNeutralBlack and BorderNeutralBlack.
     */
    private val BackgroundNeutralBlack = Color(0xFF000000)

    // Background Section Colors
    private val BackgroundHomeBlueBase = Color(0xFF004DB3)
    /**
     * Holds the same value as BackgroundHomeBlueBase in this palette. Because it is a separate
     * val, changing the base colour does not carry over to it. The same holds for every BaseDarker
     * constant in the object.
     */
    private val BackgroundHomeBlueBaseDarker = Color(0xFF004DB3)
    /**
     * Fits a point 40% of the way from Base toward white, per channel. Red: 0x00 + 0.4 × 255 = 102
     * = 0x66. Green: 0x4D (77) + 0.4 × 178 ≈ 148 = 0x94. Blue: 0xB3 (179) + 0.4 × 76 ≈ 209 = 0xD1.
     * The other section families fit the same rule to within rounding, which gives a way to derive
     * a new family's Subtle from its Base.
     */
    private val BackgroundHomeBlueSubtle = Color(0xFF6694D1)
    /**
     * Fits a point 90% of the way from Base toward white. Green: 77 + 0.9 × 178 ≈ 237 = 0xED.
     * Blue: 179 + 0.9 × 76 ≈ 247 = 0xF7. Red is 0.9 × 255 = 229.5, which lands on 0xE6 here but on
     * 0xE5 in the Quiz Green family, so expect one-unit rounding differences between families.
     */
    private val BackgroundHomeBlueSubtlest = Color(0xFFE6EDF7)
    /**
     * Fits the Base scaled to 60% per channel. Green: 0x4D (77) × 0.6 ≈ 46 = 0x2E. Blue: 0xB3
     * (179) × 0.6 ≈ 107 = 0x6B. The zero red channel stays zero, so Deep darkens without shifting
     * hue.
     */
    private val BackgroundHomeBlueDeep = Color(0xFF002E6B)

    /**
     * Each background section family in this group repeats the same five roles: Base, BaseDarker,
     * Subtle, Subtlest and Deep. The override block exposes all five, so adding a role means
     * adding a matching FigmaColors property and an override for it.
     */
    private val BackgroundNewsCyanBase = Color(0xFF00AAD2)
    private val BackgroundNewsCyanBaseDarker = Color(0xFF00AAD2)
    /**
     * Green: 0xAA (170) + 0.4 × 85 = 204 = 0xCC. Blue: 0xD2 (210) + 0.4 × 45 = 228 = 0xE4. This is
     * the same 40% step toward white as the Home family.
     */
    private val BackgroundNewsCyanSubtle = Color(0xFF66CCE4)
    private val BackgroundNewsCyanSubtlest = Color(0xFFE5F6FA)
    /**
     * Green: 0xAA × 0.6 = 102 = 0x66. Blue: 0xD2 × 0.6 = 126 = 0x7E. The zero red channel is
     * unchanged.
     */
    private val BackgroundNewsCyanDeep = Color(0xFF00667E)

    /**
     * This red reappears unchanged as the Error base in the background, text, icon and border
     * semantic groups further down, each as its own constant.
     */
    private val BackgroundShowbizRedBase = Color(0xFFE01C44)
    private val BackgroundShowbizRedBaseDarker = Color(0xFFE01C44)
    /**
     * Red: 224 + 0.4 × 31 ≈ 236 = 0xEC. Green: 28 + 0.4 × 227 ≈ 119 = 0x77. Blue: 68 + 0.4 × 187 ≈
     * 143 = 0x8F. The same value later serves as the Error subtle for backgrounds and borders.
     */
    private val BackgroundShowbizRedSubtle = Color(0xFFEC778F)
    private val BackgroundShowbizRedSubtlest = Color(0xFFFCE9ED)
    /**
     * Red: 224 × 0.6 ≈ 134 = 0x86. Green: 28 × 0.6 ≈ 17 = 0x11. Blue: 68 × 0.6 ≈ 41 = 0x29. It is
     * copied as the Error deep in all four semantic layers.
     */
    private val BackgroundShowbizRedDeep = Color(0xFF861129)

    /**
     * This green reappears as the Success base in the semantic groups below.
     */
    private val BackgroundSportGreenBase = Color(0xFF0CAC0C)
    private val BackgroundSportGreenBaseDarker = Color(0xFF0CAC0C)
    /**
     * Red and blue: 0x0C (12) + 0.4 × 243 ≈ 109 = 0x6D. Green: 0xAC (172) + 0.4 × 83 ≈ 205 = 0xCD.
     * It is reused as the Success subtle for backgrounds and borders.
     */
    private val BackgroundSportGreenSubtle = Color(0xFF6DCD6D)
    private val BackgroundSportGreenSubtlest = Color(0xFFE7F7E7)
    /**
     * Red and blue: 12 × 0.6 ≈ 7. Green: 172 × 0.6 ≈ 103 = 0x67.
     */
    private val BackgroundSportGreenDeep = Color(0xFF076707)

    private val BackgroundRoyalsVioletBase = Color(0xFF531473)
    private val BackgroundRoyalsVioletBaseDarker = Color(0xFF531473)
    /**
     * Red: 0x53 (83) + 0.4 × 172 ≈ 152 = 0x98. Green: 0x14 (20) + 0.4 × 235 = 114 = 0x72. Blue:
     * 0x73 (115) + 0.4 × 140 = 171 = 0xAB.
     */
    private val BackgroundRoyalsVioletSubtle = Color(0xFF9872AB)
    private val BackgroundRoyalsVioletSubtlest = Color(0xFFEEE7F1)
    /**
     * Red: 83 × 0.6 ≈ 50 = 0x32. Green: 20 × 0.6 = 12 = 0x0C. Blue: 115 × 0.6 = 69 = 0x45.
     */
    private val BackgroundRoyalsVioletDeep = Color(0xFF320C45)

    private val BackgroundMoneyPurpleBase = Color(0xFF451344)
    private val BackgroundMoneyPurpleBaseDarker = Color(0xFF451344)
    /**
     * Red: 0x45 (69) + 0.4 × 186 ≈ 143 = 0x8F. Green: 0x13 (19) + 0.4 × 236 ≈ 113 = 0x71. Blue
     * starts one unit lower than red at 0x44 and rounds to the same 0x8F.
     */
    private val BackgroundMoneyPurpleSubtle = Color(0xFF8F718F)
    private val BackgroundMoneyPurpleSubtlest = Color(0xFFECE7EC)
    /**
     * Red: 69 × 0.6 ≈ 41 = 0x29. Green: 19 × 0.6 ≈ 11 = 0x0B. Blue: 68 × 0.6 ≈ 41, again 0x29, so
     * red and blue coincide in this shade.
     */
    private val BackgroundMoneyPurpleDeep = Color(0xFF290B29)

    private val BackgroundLifestyleAzureBase = Color(0xFF486CE5)
    private val BackgroundLifestyleAzureBaseDarker = Color(0xFF486CE5)
    /**
     * Red: 0x48 (72) + 0.4 × 183 ≈ 145 = 0x91. Green: 0x6C (108) + 0.4 × 147 ≈ 167 = 0xA7. Blue:
     * 0xE5 (229) + 0.4 × 26 ≈ 239 = 0xEF.
     */
    private val BackgroundLifestyleAzureSubtle = Color(0xFF91A7EF)
    private val BackgroundLifestyleAzureSubtlest = Color(0xFFEDF0FC)
    /**
     * Red: 72 × 0.6 ≈ 43 = 0x2B. Green: 108 × 0.6 ≈ 65 = 0x41. Blue: 229 × 0.6 ≈ 137 = 0x89.
     */
    private val BackgroundLifestyleAzureDeep = Color(0xFF2B4189)

    private val BackgroundHealthTurquoiseBase = Color(0xFF33CCCC)
    private val BackgroundHealthTurquoiseBaseDarker = Color(0xFF33CCCC)
    /**
     * Red: 0x33 (51) + 0.4 × 204 ≈ 133 = 0x85. Green and blue: 0xCC (204) + 0.4 × 51 ≈ 224 = 0xE0.
     */
    private val BackgroundHealthTurquoiseSubtle = Color(0xFF85E0E0)
    private val BackgroundHealthTurquoiseSubtlest = Color(0xFFEBFAFA)
    /**
     * Red: 51 × 0.6 ≈ 31 = 0x1F. Green and blue: 204 × 0.6 ≈ 122 = 0x7A.
     */
    private val BackgroundHealthTurquoiseDeep = Color(0xFF1F7A7A)

    /**
     * This orange reappears as the Warning base in the semantic groups below.
     */
    private val BackgroundScienceOrangeBase = Color(0xFFFF6600)
    private val BackgroundScienceOrangeBaseDarker = Color(0xFFFF6600)
    /**
     * Red stays at 0xFF. Green: 0x66 (102) + 0.4 × 153 ≈ 163 = 0xA3. Blue: 0 + 0.4 × 255 = 102 =
     * 0x66. The value also serves as the Warning subtle for backgrounds and borders.
     */
    private val BackgroundScienceOrangeSubtle = Color(0xFFFFA366)
    private val BackgroundScienceOrangeSubtlest = Color(0xFFFFF0E5)
    /**
     * Red: 255 × 0.6 = 153 = 0x99. Green: 102 × 0.6 ≈ 61 = 0x3D. Blue stays 0. It is copied as the
     * Warning deep.
     */
    private val BackgroundScienceOrangeDeep = Color(0xFF993D00)

    private val BackgroundTvMagentaBase = Color(0xFFA8156D)
    private val BackgroundTvMagentaBaseDarker = Color(0xFFA8156D)
    /**
     * Red: 0xA8 (168) + 0.4 × 87 ≈ 203 = 0xCB. Green: 0x15 (21) + 0.4 × 234 ≈ 115 = 0x73. Blue:
     * 0x6D (109) + 0.4 × 146 ≈ 167 = 0xA7.
     */
    private val BackgroundTvMagentaSubtle = Color(0xFFCB73A7)
    private val BackgroundTvMagentaSubtlest = Color(0xFFF6E8F0)
    /**
     * Red: 168 × 0.6 ≈ 101 = 0x65. Green: 21 × 0.6 ≈ 13 = 0x0D. Blue: 109 × 0.6 ≈ 65 = 0x41.
     */
    private val BackgroundTvMagentaDeep = Color(0xFF650D41)

    private val BackgroundTravelNavyBase = Color(0xFF082340)
    private val BackgroundTravelNavyBaseDarker = Color(0xFF082340)
    /**
     * Red: 0x08 (8) + 0.4 × 247 ≈ 107 = 0x6B. Green: 0x23 (35) + 0.4 × 220 = 123 = 0x7B. Blue:
     * 0x40 (64) + 0.4 × 191 ≈ 140 = 0x8C.
     */
    private val BackgroundTravelNavySubtle = Color(0xFF6B7B8C)
    /**
     * Red: 8 + 0.9 × 247 ≈ 230 = 0xE6. Green: 35 + 0.9 × 220 = 233 = 0xE9. Blue: 64 + 0.9 × 191 ≈
     * 236 = 0xEC.
     */
    private val BackgroundTravelNavySubtlest = Color(0xFFE6E9EC)
    /**
     * Red: 8 × 0.6 ≈ 5. Green: 35 × 0.6 = 21 = 0x15. Blue: 64 × 0.6 ≈ 38 = 0x26.
     */
    private val BackgroundTravelNavyDeep = Color(0xFF051526)

    private val BackgroundShoppingIndigoBase = Color(0xFF0F0A5F)
    private val BackgroundShoppingIndigoBaseDarker = Color(0xFF0F0A5F)
    /**
     * This one works out exactly. Red: 15 + 0.4 × 240 = 111 = 0x6F. Green: 10 + 0.4 × 245 = 108 =
     * 0x6C. Blue: 95 + 0.4 × 160 = 159 = 0x9F.
     */
    private val BackgroundShoppingIndigoSubtle = Color(0xFF6F6C9F)
    private val BackgroundShoppingIndigoSubtlest = Color(0xFFE7E7EF)
    /**
     * Red: 15 × 0.6 = 9. Green: 10 × 0.6 = 6. Blue: 0x5F (95) × 0.6 = 57 = 0x39.
     */
    private val BackgroundShoppingIndigoDeep = Color(0xFF090639)

    private val BackgroundPodcastsYellowBase = Color(0xFFFEEA00)
    private val BackgroundPodcastsYellowBaseDarker = Color(0xFFFEEA00)
    /**
     * Red barely moves, from 254 to 254.4, so it stays 0xFE. Green: 234 + 0.4 × 21 ≈ 242 = 0xF2.
     * Blue: 0 + 102 = 0x66.
     */
    private val BackgroundPodcastsYellowSubtle = Color(0xFFFEF266)
    private val BackgroundPodcastsYellowSubtlest = Color(0xFFFFFDE6)
    /**
     * Red: 254 × 0.6 ≈ 152 = 0x98. Green: 234 × 0.6 ≈ 140 = 0x8C. Blue stays 0.
     */
    private val BackgroundPodcastsYellowDeep = Color(0xFF988C00)

    private val BackgroundPropertyFuchsiaBase = Color(0xFFAC46C6)
    private val BackgroundPropertyFuchsiaBaseDarker = Color(0xFFAC46C6)
    /**
     * Red: 0xAC (172) + 0.4 × 83 ≈ 205 = 0xCD. Green: 0x46 (70) + 0.4 × 185 = 144 = 0x90. Blue:
     * 0xC6 (198) + 0.4 × 57 ≈ 221 = 0xDD.
     */
    private val BackgroundPropertyFuchsiaSubtle = Color(0xFFCD90DD)
    private val BackgroundPropertyFuchsiaSubtlest = Color(0xFFF7EDF9)
    /**
     * Red: 172 × 0.6 ≈ 103 = 0x67. Green: 70 × 0.6 = 42 = 0x2A. Blue: 198 × 0.6 ≈ 119 = 0x77.
     */
    private val BackgroundPropertyFuchsiaDeep = Color(0xFF672A77)

    // Semantic Section Colors
    private val BackgroundSemanticInfoBase = Color(0xFF004DB3)
    /**
     * Info takes the Home Blue base and deep values. The Success, Error and Warning pairs below
     * take Sport Green, Showbiz Red and Science Orange in the same way. Only Base and Deep are
     * declared here; the Subtle members sit in a later group.
     */
    private val BackgroundSemanticInfoDeep = Color(0xFF002E6B)

    private val BackgroundSemanticSuccessBase = Color(0xFF0CAC0C)
    /**
     * Equal to BackgroundSportGreenDeep.
     */
    private val BackgroundSemanticSuccessDeep = Color(0xFF076707)

    private val BackgroundSemanticErrorBase = Color(0xFFE01C44)
    /**
     * Equal to BackgroundShowbizRedDeep.
     */
    private val BackgroundSemanticErrorDeep = Color(0xFF861129)

    private val BackgroundSemanticWarningBase = Color(0xFFFF6600)
    /**
     * Equal to BackgroundScienceOrangeDeep.
     */
    private val BackgroundSemanticWarningDeep = Color(0xFF993D00)

    // Background Shades
    private val BackgroundShadePale = Color(0x19000000)
    /**
     * The shades are black overlays that differ only in alpha. 0x19 = 25/255 ≈ 10%, 0x33 = 51/255
     * = 20%, 0x66 = 40%, 0x99 = 60% and 0xCC = 80%, so this one lets 80% of what lies beneath show
     * through.
     */
    private val BackgroundShadeSubtle = Color(0x33000000)
    private val BackgroundShadeModerate = Color(0x66000000)
    /**
     * Same value as EffectTranslucentDarkDeep, but a separate constant.
     */
    private val BackgroundShadeDeep = Color(0x99000000)
    /**
     * This is the heaviest shade at 80%. The group has no fully opaque or fully clear step, unlike
     * the Effect Translucent groups, which run from Clear to Solid.
     */
    private val BackgroundShadeThick = Color(0xCC000000)

    // Text Neutral
    private val TextNeutralBlack = Color(0xFF000000)
    /**
     * Text neutrals run from black to white, the reverse of the background order, and leave out
     * the Lighter (0xF5) and Light (0xE3) steps. The other seven values match the background
     * neutrals one for one.
     */
    private val TextNeutralDarker = Color(0xFF191919)
    private val TextNeutralDark = Color(0xFF333333)
    private val TextNeutralGreyDark = Color(0xFF666666)
    /**
     * Same 0xCC grey as the background and icon GreyLight constants.
     */
    private val TextNeutralGreyLight = Color(0xFFCCCCCC)
    /**
     * 0xFC sits 3 units per channel below TextNeutralWhite.
     */
    private val TextNeutralLightest = Color(0xFFFCFCFC)
    private val TextNeutralWhite = Color(0xFFFFFFFF)

    // Text Links
    private val TextLinkDefault = Color(0xFF004DB3)
    /**
     * Hover moves the link to the Home Blue deep value and Pressed to the Home Blue subtle value.
     * Link states therefore follow the same Base, Deep and Subtle ladder as the section families.
     */
    private val TextLinkHover = Color(0xFF002E6B)
    private val TextLinkPressed = Color(0xFF6694D1)
    /**
     * Visited is the only link state whose value is not taken from the Home Blue family.
     */
    private val TextLinkVisited = Color(0xFF75438F)

    // Text Section Colors
    private val TextHomeBlueBase = Color(0xFF004DB3)
    /**
     * Text section families carry only Base, Subtle and Deep, with no BaseDarker or Subtlest.
     * FigmaColors therefore exposes three text properties per section. Each value equals the
     * background constant of the same family and role.
     */
    private val TextHomeBlueSubtle = Color(0xFF6694D1)
    private val TextHomeBlueDeep = Color(0xFF002E6B)

    private val TextNewsCyanBase = Color(0xFF00AAD2)
    private val TextNewsCyanSubtle = Color(0xFF66CCE4)
    private val TextNewsCyanDeep = Color(0xFF00667E)

    /**
     * Same value as TextSemanticErrorBase; the two are independent constants.
     */
    private val TextShowbizRedBase = Color(0xFFE01C44)
    private val TextShowbizRedSubtle = Color(0xFFEC778F)
    private val TextShowbizRedDeep = Color(0xFF861129)

    /**
     * Same value as TextSemanticSuccessBase.
     */
    private val TextSportGreenBase = Color(0xFF0CAC0C)
    private val TextSportGreenSubtle = Color(0xFF6DCD6D)
    private val TextSportGreenDeep = Color(0xFF076707)

    private val TextRoyalsVioletBase = Color(0xFF531473)
    private val TextRoyalsVioletSubtle = Color(0xFF9872AB)
    private val TextRoyalsVioletDeep = Color(0xFF320C45)

    private val TextMoneyPurpleBase = Color(0xFF451344)
    private val TextMoneyPurpleSubtle = Color(0xFF8F718F)
    private val TextMoneyPurpleDeep = Color(0xFF290B29)

    private val TextLifestyleAzureBase = Color(0xFF486CE5)
    private val TextLifestyleAzureSubtle = Color(0xFF91A7EF)
    private val TextLifestyleAzureDeep = Color(0xFF2B4189)

    private val TextHealthTurquoiseBase = Color(0xFF33CCCC)
    private val TextHealthTurquoiseSubtle = Color(0xFF85E0E0)
    private val TextHealthTurquoiseDeep = Color(0xFF1F7A7A)

    /**
     * Same value as TextSemanticWarningBase.
     */
    private val TextScienceOrangeBase = Color(0xFFFF6600)
    private val TextScienceOrangeSubtle = Color(0xFFFFA366)
    private val TextScienceOrangeDeep = Color(0xFF993D00)

    private val TextTvMagentaBase = Color(0xFFA8156D)
    private val TextTvMagentaSubtle = Color(0xFFCB73A7)
    private val TextTvMagentaDeep = Color(0xFF650D41)

    private val TextTravelNavyBase = Color(0xFF082340)
    private val TextTravelNavySubtle = Color(0xFF6B7B8C)
    private val TextTravelNavyDeep = Color(0xFF051526)

    private val TextShoppingIndigoBase = Color(0xFF0F0A5F)
    private val TextShoppingIndigoSubtle = Color(0xFF6F6C9F)
    private val TextShoppingIndigoDeep = Color(0xFF090639)

    /**
     * The Base, Subtle and Deep here are copies of the Podcasts Yellow background values.
     */
    private val TextPodcastsYellowBase = Color(0xFFFEEA00)
    private val TextPodcastsYellowSubtle = Color(0xFFFEF266)
    private val TextPodcastsYellowDeep = Color(0xFF988C00)

    private val TextPropertyFuchsiaBase = Color(0xFFAC46C6)
    private val TextPropertyFuchsiaSubtle = Color(0xFFCD90DD)
    private val TextPropertyFuchsiaDeep = Color(0xFF672A77)

    /**
     * Semantic text pairs have only Base and Deep, taken from Home Blue for Info, Sport Green for
     * Success, Showbiz Red for Error and Science Orange for Warning.
     */
    private val TextSemanticInfoBase = Color(0xFF004DB3)
    private val TextSemanticInfoDeep = Color(0xFF002E6B)

    private val TextSemanticSuccessBase = Color(0xFF0CAC0C)
    private val TextSemanticSuccessDeep = Color(0xFF076707)

    private val TextSemanticErrorBase = Color(0xFFE01C44)
    private val TextSemanticErrorDeep = Color(0xFF861129)

    private val TextSemanticWarningBase = Color(0xFFFF6600)
    private val TextSemanticWarningDeep = Color(0xFF993D00)

    // Icon Neutral
    private val IconNeutralBlack = Color(0xFF000000)
    /**
     * The icon neutrals repeat the seven text neutral values in the same black-to-white order,
     * again without Lighter and Light.
     */
    private val IconNeutralDarker = Color(0xFF191919)
    private val IconNeutralDark = Color(0xFF333333)
    private val IconNeutralGreyDark = Color(0xFF666666)
    private val IconNeutralGreyLight = Color(0xFFCCCCCC)
    private val IconNeutralLightest = Color(0xFFFCFCFC)
    private val IconNeutralWhite = Color(0xFFFFFFFF)

    // Icon Section Colors
    private val IconHomeBlueBase = Color(0xFF004DB3)
    /**
     * Icon families also carry three roles, each equal to the text constant of the same family and
     * role.
     */
    private val IconHomeBlueSubtle = Color(0xFF6694D1)
    private val IconHomeBlueDeep = Color(0xFF002E6B)

    private val IconNewsCyanBase = Color(0xFF00AAD2)
    private val IconNewsCyanSubtle = Color(0xFF66CCE4)
    private val IconNewsCyanDeep = Color(0xFF00667E)

    private val IconShowbizRedBase = Color(0xFFE01C44)
    private val IconShowbizRedSubtle = Color(0xFFEC778F)
    private val IconShowbizRedDeep = Color(0xFF861129)

    /**
     * Icon families list Royals Violet before Sport Green and Lifestyle Azure before Money Purple,
     * unlike the text group. The order has no effect, since each value is read by name.
     */
    private val IconRoyalsVioletBase = Color(0xFF531473)
    private val IconRoyalsVioletSubtle = Color(0xFF9872AB)
    private val IconRoyalsVioletDeep = Color(0xFF320C45)

    private val IconSportGreenBase = Color(0xFF0CAC0C)
    private val IconSportGreenSubtle = Color(0xFF6DCD6D)
    private val IconSportGreenDeep = Color(0xFF076707)

    private val IconLifestyleAzureBase = Color(0xFF486CE5)
    private val IconLifestyleAzureSubtle = Color(0xFF91A7EF)
    private val IconLifestyleAzureDeep = Color(0xFF2B4189)

    private val IconMoneyPurpleBase = Color(0xFF451344)
    private val IconMoneyPurpleSubtle = Color(0xFF8F718F)
    private val IconMoneyPurpleDeep = Color(0xFF290B29)

    private val IconHealthTurquoiseBase = Color(0xFF33CCCC)
    private val IconHealthTurquoiseSubtle = Color(0xFF85E0E0)
    private val IconHealthTurquoiseDeep = Color(0xFF1F7A7A)

    private val IconScienceOrangeBase = Color(0xFFFF6600)
    private val IconScienceOrangeSubtle = Color(0xFFFFA366)
    private val IconScienceOrangeDeep = Color(0xFF993D00)

    private val IconTvMagentaBase = Color(0xFFA8156D)
    private val IconTvMagentaSubtle = Color(0xFFCB73A7)
    private val IconTvMagentaDeep = Color(0xFF650D41)

    private val IconTravelNavyBase = Color(0xFF082340)
    private val IconTravelNavySubtle = Color(0xFF6B7B8C)
    private val IconTravelNavyDeep = Color(0xFF051526)

    private val IconShoppingIndigoBase = Color(0xFF0F0A5F)
    private val IconShoppingIndigoSubtle = Color(0xFF6F6C9F)
    private val IconShoppingIndigoDeep = Color(0xFF090639)

    private val IconPodcastsYellowBase = Color(0xFFFEEA00)
    private val IconPodcastsYellowSubtle = Color(0xFFFEF266)
    private val IconPodcastsYellowDeep = Color(0xFF988C00)

    private val IconPropertyFuchsiaBase = Color(0xFFAC46C6)
    private val IconPropertyFuchsiaSubtle = Color(0xFFCD90DD)
    private val IconPropertyFuchsiaDeep = Color(0xFF672A77)

    private val IconSemanticInfoBase = Color(0xFF004DB3)
    /**
     * Icon semantic pairs follow the same Base/Deep source mapping as the text semantic pairs.
     */
    private val IconSemanticInfoDeep = Color(0xFF002E6B)

    private val IconSemanticSuccessBase = Color(0xFF0CAC0C)
    private val IconSemanticSuccessDeep = Color(0xFF076707)

    private val IconSemanticErrorBase = Color(0xFFE01C44)
    private val IconSemanticErrorDeep = Color(0xFF861129)

    private val IconSemanticWarningBase = Color(0xFFFF6600)
    private val IconSemanticWarningDeep = Color(0xFF993D00)

    // Border Neutral
    private val BorderNeutralWhite = Color(0xFFFFFFFF)
    /**
     * Border neutrals start with the light steps and jump from GreyDark straight to Black. The
     * Dark and Darker steps are declared later under Border Neutral Extra, so the nine-step ladder
     * is split across two groups.
     */
    private val BorderNeutralLightest = Color(0xFFFCFCFC)
    private val BorderNeutralLighter = Color(0xFFF5F5F5)
    private val BorderNeutralLight = Color(0xFFE3E3E3)
    private val BorderNeutralGreyLight = Color(0xFFCCCCCC)
    private val BorderNeutralGreyDark = Color(0xFF666666)
    private val BorderNeutralBlack = Color(0xFF000000)

    // Border Section Colors
    private val BorderHomeBlueBase = Color(0xFF004DB3)
    /**
     * Border section families stop at Base and Subtle, with no Deep step, so FigmaColors exposes
     * two border properties per section.
     */
    private val BorderHomeBlueSubtle = Color(0xFF6694D1)

    private val BorderNewsCyanBase = Color(0xFF00AAD2)
    private val BorderNewsCyanSubtle = Color(0xFF66CCE4)

    private val BorderShowbizRedBase = Color(0xFFE01C44)
    private val BorderShowbizRedSubtle = Color(0xFFEC778F)

    private val BorderRoyalsVioletBase = Color(0xFF531473)
    private val BorderRoyalsVioletSubtle = Color(0xFF9872AB)

    private val BorderSportGreenBase = Color(0xFF0CAC0C)
    private val BorderSportGreenSubtle = Color(0xFF6DCD6D)

    private val BorderLifestyleAzureBase = Color(0xFF486CE5)
    private val BorderLifestyleAzureSubtle = Color(0xFF91A7EF)

    private val BorderMoneyPurpleBase = Color(0xFF451344)
    private val BorderMoneyPurpleSubtle = Color(0xFF8F718F)

    private val BorderHealthTurquoiseBase = Color(0xFF33CCCC)
    private val BorderHealthTurquoiseSubtle = Color(0xFF85E0E0)

    private val BorderScienceOrangeBase = Color(0xFFFF6600)
    private val BorderScienceOrangeSubtle = Color(0xFFFFA366)

    private val BorderTvMagentaBase = Color(0xFFA8156D)
    private val BorderTvMagentaSubtle = Color(0xFFCB73A7)

    private val BorderTravelNavyBase = Color(0xFF082340)
    private val BorderTravelNavySubtle = Color(0xFF6B7B8C)

    private val BorderShoppingIndigoBase = Color(0xFF0F0A5F)
    private val BorderShoppingIndigoSubtle = Color(0xFF6F6C9F)

    private val BorderPodcastsYellowBase = Color(0xFFFEEA00)
    private val BorderPodcastsYellowSubtle = Color(0xFFFEF266)

    private val BorderPropertyFuchsiaBase = Color(0xFFAC46C6)
    private val BorderPropertyFuchsiaSubtle = Color(0xFFCD90DD)

    // Border Translucent
    private val BorderTranslucentDarkClear = Color(0x00000000)
    /**
     * Alpha 0x19 = 25/255 is about 10%. The dark and light ladders use the same four alphas, 0,
     * 10%, 20% and 40%, over black and over white respectively.
     */
    private val BorderTranslucentDarkPale = Color(0x19000000)
    private val BorderTranslucentDarkSubtle = Color(0x33000000)
    private val BorderTranslucentDarkModerate = Color(0x66000000)
    /**
     * Fully transparent, with white colour channels. It is the light counterpart of
     * BorderTranslucentDarkClear, which keeps black channels.
     */
    private val BorderTranslucentLightClear = Color(0x00FFFFFF)
    private val BorderTranslucentLightPale = Color(0x19FFFFFF)
    private val BorderTranslucentLightSubtle = Color(0x33FFFFFF)
    /**
     * At 40% white, this is the strongest light border; the group holds nothing above Moderate.
     */
    private val BorderTranslucentLightModerate = Color(0x66FFFFFF)

    // Border Semantic
    private val BorderSemanticInfoBase = Color(0xFF004DB3)
    /**
     * Unlike the background and text semantic groups, border semantics carry a Subtle step, and
     * for Info it is the Home Blue subtle value.
     */
    private val BorderSemanticInfoSubtle = Color(0xFF6694D1)
    private val BorderSemanticInfoDeep = Color(0xFF002E6B)

    private val BorderSemanticSuccessBase = Color(0xFF0CAC0C)
    private val BorderSemanticSuccessSubtle = Color(0xFF6DCD6D)
    /**
     * Equal to BackgroundSportGreenDeep.
     */
    private val BorderSemanticSuccessDeep = Color(0xFF076707)

    private val BorderSemanticErrorBase = Color(0xFFE01C44)
    private val BorderSemanticErrorSubtle = Color(0xFFEC778F)
    /**
     * Equal to BackgroundShowbizRedDeep.
     */
    private val BorderSemanticErrorDeep = Color(0xFF861129)

    private val BorderSemanticWarningBase = Color(0xFFFF6600)
    private val BorderSemanticWarningSubtle = Color(0xFFFFA366)
    private val BorderSemanticWarningDeep = Color(0xFF993D00)

    // Effect Translucent Dark
    private val EffectTranslucentDarkClear = Color(0x00000000)
    /**
     * The same alpha ladder as the background shades, with two more ends added: Clear (alpha 0)
     * and Solid (alpha 0xFF).
     */
    private val EffectTranslucentDarkPale = Color(0x19000000)
    private val EffectTranslucentDarkSubtle = Color(0x33000000)
    private val EffectTranslucentDarkModerate = Color(0x66000000)
    private val EffectTranslucentDarkDeep = Color(0x99000000)
    private val EffectTranslucentDarkThick = Color(0xCC000000)
    /**
     * Fully opaque black, the same value as BackgroundNeutralBlack.
     */
    private val EffectTranslucentDarkSolid = Color(0xFF000000)

    // Effect Translucent Light
    private val EffectTranslucentLightClear = Color(0x00FFFFFF)
    /**
     * White overlays using the same seven alphas as the dark effect ladder.
     */
    private val EffectTranslucentLightPale = Color(0x19FFFFFF)
    private val EffectTranslucentLightSubtle = Color(0x33FFFFFF)
    private val EffectTranslucentLightModerate = Color(0x66FFFFFF)
    private val EffectTranslucentLightDeep = Color(0x99FFFFFF)
    private val EffectTranslucentLightThick = Color(0xCCFFFFFF)
    /**
     * Fully opaque white, the same value as BackgroundNeutralWhite.
     */
    private val EffectTranslucentLightSolid = Color(0xFFFFFFFF)

    /**
     * Same value as BackgroundHomeBlueBase. Although it is declared apart from the other two
     * Miscellaneous constants, it is exposed alongside them in the first override group.
     */
    private val MiscellaneousMailplusMplusBlue = Color(0xFF004DB3)

    // Background Semantic Subtle
    private val BackgroundSemanticInfoSubtle = Color(0xFF6694D1)
    private val BackgroundSemanticSuccessSubtle = Color(0xFF6DCD6D)
    private val BackgroundSemanticErrorSubtle = Color(0xFFEC778F)
    private val BackgroundSemanticWarningSubtle = Color(0xFFFFA366)

    // Border Neutral Extra
    private val BorderNeutralDark = Color(0xFF333333)
    private val BorderNeutralDarker = Color(0xFF191919)

    // Crime Petrol
    private val BackgroundCrimePetrolBase = Color(0xFF01394B)
    private val BackgroundCrimePetrolBaseDarker = Color(0xFF01394B)
    /**
     * Red: 0x01 + 0.4 × 254 ≈ 103 = 0x67. Green: 0x39 (57) + 0.4 × 198 ≈ 136 = 0x88. Blue: 0x4B
     * (75) + 0.4 × 180 = 147 = 0x93.
     */
    private val BackgroundCrimePetrolSubtle = Color(0xFF678893)
    private val BackgroundCrimePetrolSubtlest = Color(0xFFE6EBED)
    /**
     * Red: 1 × 0.6 rounds to 1. Green: 57 × 0.6 ≈ 34 = 0x22. Blue: 75 × 0.6 = 45 = 0x2D.
     */
    private val BackgroundCrimePetrolDeep = Color(0xFF01222D)
    /**
     * The text, icon and border entries below repeat the background Base, Subtle and Deep values
     * as separate constants.
     */
    private val TextCrimePetrolBase = Color(0xFF01394B)
    private val TextCrimePetrolSubtle = Color(0xFF678893)
    private val TextCrimePetrolDeep = Color(0xFF01222D)
    private val IconCrimePetrolBase = Color(0xFF01394B)
    private val IconCrimePetrolSubtle = Color(0xFF678893)
    private val IconCrimePetrolDeep = Color(0xFF01222D)
    private val BorderCrimePetrolBase = Color(0xFF01394B)
    private val BorderCrimePetrolSubtle = Color(0xFF678893)

    // Games Ultramarine
    private val BackgroundGamesUltramarineBase = Color(0xFF594FE6)
    private val BackgroundGamesUltramarineBaseDarker = Color(0xFF594FE6)
    /**
     * Red: 0x59 (89) + 0.4 × 166 ≈ 155 = 0x9B. Green: 0x4F (79) + 0.4 × 176 ≈ 149 = 0x95. Blue:
     * 0xE6 (230) + 0.4 × 25 = 240 = 0xF0.
     */
    private val BackgroundGamesUltramarineSubtle = Color(0xFF9B95F0)
    private val BackgroundGamesUltramarineSubtlest = Color(0xFFEEEDFC)
    /**
     * Red: 89 × 0.6 ≈ 53 = 0x35. Green: 79 × 0.6 ≈ 47 = 0x2F. Blue: 230 × 0.6 = 138 = 0x8A.
     */
    private val BackgroundGamesUltramarineDeep = Color(0xFF352F8A)
    private val TextGamesUltramarineBase = Color(0xFF594FE6)
    private val TextGamesUltramarineSubtle = Color(0xFF9B95F0)
    private val TextGamesUltramarineDeep = Color(0xFF352F8A)
    private val IconGamesUltramarineBase = Color(0xFF594FE6)
    private val IconGamesUltramarineSubtle = Color(0xFF9B95F0)
    private val IconGamesUltramarineDeep = Color(0xFF352F8A)
    private val BorderGamesUltramarineBase = Color(0xFF594FE6)
    private val BorderGamesUltramarineSubtle = Color(0xFF9B95F0)

    // Game Backgrounds
    private val BackgroundWordOrangeBase = Color(0xFFF3AC3D)
    private val BackgroundWordOrangeBaseDarker = Color(0xFFF3AC3D)
    /**
     * Red: 0xF3 (243) + 0.4 × 12 ≈ 248 = 0xF8. Green: 0xAC (172) + 0.4 × 83 ≈ 205 = 0xCD. Blue:
     * 0x3D (61) + 0.4 × 194 ≈ 139 = 0x8B.
     */
    private val BackgroundWordOrangeSubtle = Color(0xFFF8CD8B)
    private val BackgroundWordOrangeSubtlest = Color(0xFFFEF7EC)
    /**
     * Red: 243 × 0.6 ≈ 146 = 0x92. Green: 172 × 0.6 ≈ 103 = 0x67. Blue: 61 × 0.6 ≈ 37 = 0x25.
     */
    private val BackgroundWordOrangeDeep = Color(0xFF926725)

    private val BackgroundSudokuBlueBase = Color(0xFF37B3C4)
    private val BackgroundSudokuBlueBaseDarker = Color(0xFF37B3C4)
    /**
     * Red: 0x37 (55) + 0.4 × 200 = 135 = 0x87. Green: 0xB3 (179) + 0.4 × 76 ≈ 209 = 0xD1. Blue:
     * 0xC4 (196) + 0.4 × 59 ≈ 220 = 0xDC.
     */
    private val BackgroundSudokuBlueSubtle = Color(0xFF87D1DC)
    private val BackgroundSudokuBlueSubtlest = Color(0xFFEBF7F9)
    /**
     * Red: 55 × 0.6 = 33 = 0x21. Green: 179 × 0.6 ≈ 107 = 0x6B. Blue: 196 × 0.6 ≈ 118 = 0x76.
     */
    private val BackgroundSudokuBlueDeep = Color(0xFF216B76)

    private val BackgroundNumberPinkBase = Color(0xFFD3307D)
    private val BackgroundNumberPinkBaseDarker = Color(0xFFD3307D)
    /**
     * Red: 0xD3 (211) + 0.4 × 44 ≈ 229 = 0xE5. Green: 0x30 (48) + 0.4 × 207 ≈ 131 = 0x83. Blue:
     * 0x7D (125) + 0.4 × 130 = 177 = 0xB1.
     */
    private val BackgroundNumberPinkSubtle = Color(0xFFE583B1)
    private val BackgroundNumberPinkSubtlest = Color(0xFFFBEAF2)
    /**
     * Red: 211 × 0.6 ≈ 127 = 0x7F. Green: 48 × 0.6 ≈ 29 = 0x1D. Blue: 125 × 0.6 = 75 = 0x4B.
     */
    private val BackgroundNumberPinkDeep = Color(0xFF7F1D4B)

    private val BackgroundBrainPurpleBase = Color(0xFF5665FF)
    private val BackgroundBrainPurpleBaseDarker = Color(0xFF5665FF)
    /**
     * Red: 0x56 (86) + 0.4 × 169 ≈ 154 = 0x9A. Green: 0x65 (101) + 0.4 × 154 ≈ 163 = 0xA3. Blue is
     * already 0xFF and stays there.
     */
    private val BackgroundBrainPurpleSubtle = Color(0xFF9AA3FF)
    private val BackgroundBrainPurpleSubtlest = Color(0xFFEEF0FF)
    /**
     * Red: 86 × 0.6 ≈ 52 = 0x34. Green: 101 × 0.6 ≈ 61 = 0x3D. Blue: 255 × 0.6 = 153 = 0x99.
     */
    private val BackgroundBrainPurpleDeep = Color(0xFF343D99)

    private val BackgroundQuizGreenBase = Color(0xFF00CC9D)
    private val BackgroundQuizGreenBaseDarker = Color(0xFF00CC9D)
    /**
     * Red: 0 + 0.4 × 255 = 102 = 0x66. Green: 0xCC (204) + 0.4 × 51 ≈ 224 = 0xE0. Blue: 0x9D (157)
     * + 0.4 × 98 ≈ 196 = 0xC4.
     */
    private val BackgroundQuizGreenSubtle = Color(0xFF66E0C4)
    /**
     * Red: 0.9 × 255 = 229.5 lands on 0xE5 here, one below the 0xE6 used by Home Blue and News
     * Cyan for the same half-step.
     */
    private val BackgroundQuizGreenSubtlest = Color(0xFFE5FAF5)
    /**
     * Red stays 0. Green: 204 × 0.6 ≈ 122 = 0x7A. Blue: 157 × 0.6 ≈ 94 = 0x5E.
     */
    private val BackgroundQuizGreenDeep = Color(0xFF007A5E)

    // Game Text
    private val TextWordOrangeBase = Color(0xFFF3AC3D)
    private val TextWordOrangeSubtle = Color(0xFFF8CD8B)
    private val TextWordOrangeDeep = Color(0xFF926725)
    private val TextSudokuBlueBase = Color(0xFF37B3C4)
    private val TextSudokuBlueSubtle = Color(0xFF87D1DC)
    private val TextSudokuBlueDeep = Color(0xFF216B76)
    private val TextNumberPinkBase = Color(0xFFD3307D)
    private val TextNumberPinkSubtle = Color(0xFFE583B1)
    private val TextNumberPinkDeep = Color(0xFF7F1D4B)
    private val TextBrainPurpleBase = Color(0xFF5665FF)
    private val TextBrainPurpleSubtle = Color(0xFF9AA3FF)
    private val TextBrainPurpleDeep = Color(0xFF343D99)
    private val TextQuizGreenBase = Color(0xFF00CC9D)
    private val TextQuizGreenSubtle = Color(0xFF66E0C4)
    private val TextQuizGreenDeep = Color(0xFF007A5E)

    // Game Icons
    private val IconWordOrangeBase = Color(0xFFF3AC3D)
    private val IconWordOrangeSubtle = Color(0xFFF8CD8B)
    private val IconWordOrangeDeep = Color(0xFF926725)
    private val IconSudokuBlueBase = Color(0xFF37B3C4)
    private val IconSudokuBlueSubtle = Color(0xFF87D1DC)
    private val IconSudokuBlueDeep = Color(0xFF216B76)
    private val IconNumberPinkBase = Color(0xFFD3307D)
    private val IconNumberPinkSubtle = Color(0xFFE583B1)
    private val IconNumberPinkDeep = Color(0xFF7F1D4B)
    private val IconBrainPurpleBase = Color(0xFF5665FF)
    private val IconBrainPurpleSubtle = Color(0xFF9AA3FF)
    private val IconBrainPurpleDeep = Color(0xFF343D99)
    private val IconQuizGreenBase = Color(0xFF00CC9D)
    private val IconQuizGreenSubtle = Color(0xFF66E0C4)
    private val IconQuizGreenDeep = Color(0xFF007A5E)

    // Game Borders
    private val BorderWordOrangeBase = Color(0xFFF3AC3D)
    private val BorderWordOrangeSubtle = Color(0xFFF8CD8B)
    private val BorderSudokuBlueBase = Color(0xFF37B3C4)
    private val BorderSudokuBlueSubtle = Color(0xFF87D1DC)
    private val BorderNumberPinkBase = Color(0xFFD3307D)
    private val BorderNumberPinkSubtle = Color(0xFFE583B1)
    private val BorderBrainPurpleBase = Color(0xFF5665FF)
    private val BorderBrainPurpleSubtle = Color(0xFF9AA3FF)
    private val BorderQuizGreenBase = Color(0xFF00CC9D)
    private val BorderQuizGreenSubtle = Color(0xFF66E0C4)

    // Implementation values for Miscellaneous
    override val miscellaneousMailplusMplusSolidBlue = MiscellaneousMailplusMplusSolidBlue
    override val miscellaneousMailplusMplusDarkBlue = MiscellaneousMailplusMplusDarkBlue
    /**
     * Reads a constant declared near the end of the private block. It is still set when this line
     * runs, because all private constants sit above the override block.
     */
    override val miscellaneousMailplusMplusBlue = MiscellaneousMailplusMplusBlue

    // Background Neutral
    override val backgroundNeutralWhite = BackgroundNeutralWhite
    override val backgroundNeutralLightest = BackgroundNeutralLightest
    override val backgroundNeutralLighter = BackgroundNeutralLighter
    override val backgroundNeutralLight = BackgroundNeutralLight
    override val backgroundNeutralGreyLight = BackgroundNeutralGreyLight
    override val backgroundNeutralGreyDark = BackgroundNeutralGreyDark
    override val backgroundNeutralDark = BackgroundNeutralDark
    override val backgroundNeutralDarker = BackgroundNeutralDarker
    override val backgroundNeutralBlack = BackgroundNeutralBlack

    // Background Section Colors (Home, News, Showbiz, etc.)
    override val backgroundHomeBlueBase = BackgroundHomeBlueBase
    /**
     * BaseDarker keeps its own slot in FigmaColors. In this palette it returns the same colour as
     * backgroundHomeBlueBase.
     */
    override val backgroundHomeBlueBaseDarker = BackgroundHomeBlueBaseDarker
    override val backgroundHomeBlueSubtle = BackgroundHomeBlueSubtle
    override val backgroundHomeBlueSubtlest = BackgroundHomeBlueSubtlest
    override val backgroundHomeBlueDeep = BackgroundHomeBlueDeep

    override val backgroundNewsCyanBase = BackgroundNewsCyanBase
    override val backgroundNewsCyanBaseDarker = BackgroundNewsCyanBaseDarker
    override val backgroundNewsCyanSubtle = BackgroundNewsCyanSubtle
    override val backgroundNewsCyanSubtlest = BackgroundNewsCyanSubtlest
    override val backgroundNewsCyanDeep = BackgroundNewsCyanDeep

    override val backgroundShowbizRedBase = BackgroundShowbizRedBase
    override val backgroundShowbizRedBaseDarker = BackgroundShowbizRedBaseDarker
    override val backgroundShowbizRedSubtle = BackgroundShowbizRedSubtle
    override val backgroundShowbizRedSubtlest = BackgroundShowbizRedSubtlest
    override val backgroundShowbizRedDeep = BackgroundShowbizRedDeep

    override val backgroundSportGreenBase = BackgroundSportGreenBase
    override val backgroundSportGreenBaseDarker = BackgroundSportGreenBaseDarker
    override val backgroundSportGreenSubtle = BackgroundSportGreenSubtle
    override val backgroundSportGreenSubtlest = BackgroundSportGreenSubtlest
    override val backgroundSportGreenDeep = BackgroundSportGreenDeep

    override val backgroundRoyalsVioletBase = BackgroundRoyalsVioletBase
    override val backgroundRoyalsVioletBaseDarker = BackgroundRoyalsVioletBaseDarker
    override val backgroundRoyalsVioletSubtle = BackgroundRoyalsVioletSubtle
    override val backgroundRoyalsVioletSubtlest = BackgroundRoyalsVioletSubtlest
    override val backgroundRoyalsVioletDeep = BackgroundRoyalsVioletDeep

    override val backgroundMoneyPurpleBase = BackgroundMoneyPurpleBase
    override val backgroundMoneyPurpleBaseDarker = BackgroundMoneyPurpleBaseDarker
    override val backgroundMoneyPurpleSubtle = BackgroundMoneyPurpleSubtle
    override val backgroundMoneyPurpleSubtlest = BackgroundMoneyPurpleSubtlest
    override val backgroundMoneyPurpleDeep = BackgroundMoneyPurpleDeep

    override val backgroundLifestyleAzureBase = BackgroundLifestyleAzureBase
    override val backgroundLifestyleAzureBaseDarker = BackgroundLifestyleAzureBaseDarker
    override val backgroundLifestyleAzureSubtle = BackgroundLifestyleAzureSubtle
    override val backgroundLifestyleAzureSubtlest = BackgroundLifestyleAzureSubtlest
    override val backgroundLifestyleAzureDeep = BackgroundLifestyleAzureDeep

    override val backgroundHealthTurquoiseBase = BackgroundHealthTurquoiseBase
    override val backgroundHealthTurquoiseBaseDarker = BackgroundHealthTurquoiseBaseDarker
    override val backgroundHealthTurquoiseSubtle = BackgroundHealthTurquoiseSubtle
    override val backgroundHealthTurquoiseSubtlest = BackgroundHealthTurquoiseSubtlest
    override val backgroundHealthTurquoiseDeep = BackgroundHealthTurquoiseDeep

    override val backgroundScienceOrangeBase = BackgroundScienceOrangeBase
    override val backgroundScienceOrangeBaseDarker = BackgroundScienceOrangeBaseDarker
    override val backgroundScienceOrangeSubtle = BackgroundScienceOrangeSubtle
    override val backgroundScienceOrangeSubtlest = BackgroundScienceOrangeSubtlest
    override val backgroundScienceOrangeDeep = BackgroundScienceOrangeDeep

    override val backgroundTvMagentaBase = BackgroundTvMagentaBase
    override val backgroundTvMagentaBaseDarker = BackgroundTvMagentaBaseDarker
    override val backgroundTvMagentaSubtle = BackgroundTvMagentaSubtle
    override val backgroundTvMagentaSubtlest = BackgroundTvMagentaSubtlest
    override val backgroundTvMagentaDeep = BackgroundTvMagentaDeep

    override val backgroundTravelNavyBase = BackgroundTravelNavyBase
    override val backgroundTravelNavyBaseDarker = BackgroundTravelNavyBaseDarker
    override val backgroundTravelNavySubtle = BackgroundTravelNavySubtle
    override val backgroundTravelNavySubtlest = BackgroundTravelNavySubtlest
    override val backgroundTravelNavyDeep = BackgroundTravelNavyDeep

    override val backgroundShoppingIndigoBase = BackgroundShoppingIndigoBase
    override val backgroundShoppingIndigoBaseDarker = BackgroundShoppingIndigoBaseDarker
    override val backgroundShoppingIndigoSubtle = BackgroundShoppingIndigoSubtle
    override val backgroundShoppingIndigoSubtlest = BackgroundShoppingIndigoSubtlest
    override val backgroundShoppingIndigoDeep = BackgroundShoppingIndigoDeep

    override val backgroundPodcastsYellowBase = BackgroundPodcastsYellowBase
    override val backgroundPodcastsYellowBaseDarker = BackgroundPodcastsYellowBaseDarker
    override val backgroundPodcastsYellowSubtle = BackgroundPodcastsYellowSubtle
    override val backgroundPodcastsYellowSubtlest = BackgroundPodcastsYellowSubtlest
    override val backgroundPodcastsYellowDeep = BackgroundPodcastsYellowDeep

    override val backgroundPropertyFuchsiaBase = BackgroundPropertyFuchsiaBase
    override val backgroundPropertyFuchsiaBaseDarker = BackgroundPropertyFuchsiaBaseDarker
    override val backgroundPropertyFuchsiaSubtle = BackgroundPropertyFuchsiaSubtle
    override val backgroundPropertyFuchsiaSubtlest = BackgroundPropertyFuchsiaSubtlest
    override val backgroundPropertyFuchsiaDeep = BackgroundPropertyFuchsiaDeep

    // Background Semantic Section Colors (Info, Success, Error, Warning)
    override val backgroundSemanticInfoBase = BackgroundSemanticInfoBase
    override val backgroundSemanticInfoDeep = BackgroundSemanticInfoDeep

    override val backgroundSemanticSuccessBase = BackgroundSemanticSuccessBase
    override val backgroundSemanticSuccessDeep = BackgroundSemanticSuccessDeep

    override val backgroundSemanticErrorBase = BackgroundSemanticErrorBase
    override val backgroundSemanticErrorDeep = BackgroundSemanticErrorDeep

    override val backgroundSemanticWarningBase = BackgroundSemanticWarningBase
    override val backgroundSemanticWarningDeep = BackgroundSemanticWarningDeep

    // Background Shades
    override val backgroundShadePale = BackgroundShadePale
    override val backgroundShadeSubtle = BackgroundShadeSubtle
    override val backgroundShadeModerate = BackgroundShadeModerate
    override val backgroundShadeDeep = BackgroundShadeDeep
    override val backgroundShadeThick = BackgroundShadeThick

    // Text Neutral
    override val textNeutralBlack = TextNeutralBlack
    override val textNeutralDarker = TextNeutralDarker
    override val textNeutralDark = TextNeutralDark
    override val textNeutralGreyDark = TextNeutralGreyDark
    override val textNeutralGreyLight = TextNeutralGreyLight
    override val textNeutralLightest = TextNeutralLightest
    override val textNeutralWhite = TextNeutralWhite

    // Text Links
    override val textLinkDefault = TextLinkDefault
    override val textLinkHover = TextLinkHover
    override val textLinkPressed = TextLinkPressed
    override val textLinkVisited = TextLinkVisited

    // Text Section Colors
    override val textHomeBlueBase = TextHomeBlueBase
    override val textHomeBlueSubtle = TextHomeBlueSubtle
    override val textHomeBlueDeep = TextHomeBlueDeep

    override val textNewsCyanBase = TextNewsCyanBase
    override val textNewsCyanSubtle = TextNewsCyanSubtle
    override val textNewsCyanDeep = TextNewsCyanDeep

    override val textShowbizRedBase = TextShowbizRedBase
    override val textShowbizRedSubtle = TextShowbizRedSubtle
    override val textShowbizRedDeep = TextShowbizRedDeep

    override val textSportGreenBase = TextSportGreenBase
    override val textSportGreenSubtle = TextSportGreenSubtle
    override val textSportGreenDeep = TextSportGreenDeep

    override val textRoyalsVioletBase = TextRoyalsVioletBase
    override val textRoyalsVioletSubtle = TextRoyalsVioletSubtle
    override val textRoyalsVioletDeep = TextRoyalsVioletDeep

    override val textMoneyPurpleBase = TextMoneyPurpleBase
    override val textMoneyPurpleSubtle = TextMoneyPurpleSubtle
    override val textMoneyPurpleDeep = TextMoneyPurpleDeep

    override val textLifestyleAzureBase = TextLifestyleAzureBase
    override val textLifestyleAzureSubtle = TextLifestyleAzureSubtle
    override val textLifestyleAzureDeep = TextLifestyleAzureDeep

    override val textHealthTurquoiseBase = TextHealthTurquoiseBase
    override val textHealthTurquoiseSubtle = TextHealthTurquoiseSubtle
    override val textHealthTurquoiseDeep = TextHealthTurquoiseDeep

    override val textScienceOrangeBase = TextScienceOrangeBase
    override val textScienceOrangeSubtle = TextScienceOrangeSubtle
    override val textScienceOrangeDeep = TextScienceOrangeDeep

    override val textTvMagentaBase = TextTvMagentaBase
    override val textTvMagentaSubtle = TextTvMagentaSubtle
    override val textTvMagentaDeep = TextTvMagentaDeep

    override val textTravelNavyBase = TextTravelNavyBase
    override val textTravelNavySubtle = TextTravelNavySubtle
    override val textTravelNavyDeep = TextTravelNavyDeep

    override val textShoppingIndigoBase = TextShoppingIndigoBase
    override val textShoppingIndigoSubtle = TextShoppingIndigoSubtle
    override val textShoppingIndigoDeep = TextShoppingIndigoDeep

    override val textPodcastsYellowBase = TextPodcastsYellowBase
    override val textPodcastsYellowSubtle = TextPodcastsYellowSubtle
    override val textPodcastsYellowDeep = TextPodcastsYellowDeep

    override val textPropertyFuchsiaBase = TextPropertyFuchsiaBase
    override val textPropertyFuchsiaSubtle = TextPropertyFuchsiaSubtle
    override val textPropertyFuchsiaDeep = TextPropertyFuchsiaDeep

    // Text Semantic Colors
    override val textSemanticInfoBase = TextSemanticInfoBase
    override val textSemanticInfoDeep = TextSemanticInfoDeep

    override val textSemanticSuccessBase = TextSemanticSuccessBase
    override val textSemanticSuccessDeep = TextSemanticSuccessDeep

    override val textSemanticErrorBase = TextSemanticErrorBase
    override val textSemanticErrorDeep = TextSemanticErrorDeep

    override val textSemanticWarningBase = TextSemanticWarningBase
    override val textSemanticWarningDeep = TextSemanticWarningDeep

    // Icon Neutral
    override val iconNeutralBlack = IconNeutralBlack
    override val iconNeutralDarker = IconNeutralDarker
    override val iconNeutralDark = IconNeutralDark
    override val iconNeutralGreyDark = IconNeutralGreyDark
    override val iconNeutralGreyLight = IconNeutralGreyLight
    override val iconNeutralLightest = IconNeutralLightest
    override val iconNeutralWhite = IconNeutralWhite

    // Icon Section Colors
    override val iconHomeBlueBase = IconHomeBlueBase
    override val iconHomeBlueSubtle = IconHomeBlueSubtle
    override val iconHomeBlueDeep = IconHomeBlueDeep

    override val iconNewsCyanBase = IconNewsCyanBase
    override val iconNewsCyanSubtle = IconNewsCyanSubtle
    override val iconNewsCyanDeep = IconNewsCyanDeep

    override val iconShowbizRedBase = IconShowbizRedBase
    override val iconShowbizRedSubtle = IconShowbizRedSubtle
    override val iconShowbizRedDeep = IconShowbizRedDeep

    override val iconRoyalsVioletBase = IconRoyalsVioletBase
    override val iconRoyalsVioletSubtle = IconRoyalsVioletSubtle
    override val iconRoyalsVioletDeep = IconRoyalsVioletDeep

    override val iconSportGreenBase = IconSportGreenBase
    override val iconSportGreenSubtle = IconSportGreenSubtle
    override val iconSportGreenDeep = IconSportGreenDeep

    override val iconLifestyleAzureBase = IconLifestyleAzureBase
    override val iconLifestyleAzureSubtle = IconLifestyleAzureSubtle
    override val iconLifestyleAzureDeep = IconLifestyleAzureDeep

    override val iconMoneyPurpleBase = IconMoneyPurpleBase
    override val iconMoneyPurpleSubtle = IconMoneyPurpleSubtle
    override val iconMoneyPurpleDeep = IconMoneyPurpleDeep

    override val iconHealthTurquoiseBase = IconHealthTurquoiseBase
    override val iconHealthTurquoiseSubtle = IconHealthTurquoiseSubtle
    override val iconHealthTurquoiseDeep = IconHealthTurquoiseDeep

    override val iconScienceOrangeBase = IconScienceOrangeBase
    override val iconScienceOrangeSubtle = IconScienceOrangeSubtle
    override val iconScienceOrangeDeep = IconScienceOrangeDeep

    override val iconTvMagentaBase = IconTvMagentaBase
    override val iconTvMagentaSubtle = IconTvMagentaSubtle
    override val iconTvMagentaDeep = IconTvMagentaDeep

    override val iconTravelNavyBase = IconTravelNavyBase
    override val iconTravelNavySubtle = IconTravelNavySubtle
    override val iconTravelNavyDeep = IconTravelNavyDeep

    override val iconShoppingIndigoBase = IconShoppingIndigoBase
    override val iconShoppingIndigoSubtle = IconShoppingIndigoSubtle
    override val iconShoppingIndigoDeep = IconShoppingIndigoDeep

    override val iconPodcastsYellowBase = IconPodcastsYellowBase
    override val iconPodcastsYellowSubtle = IconPodcastsYellowSubtle
    override val iconPodcastsYellowDeep = IconPodcastsYellowDeep

    override val iconPropertyFuchsiaBase = IconPropertyFuchsiaBase
    override val iconPropertyFuchsiaSubtle = IconPropertyFuchsiaSubtle
    override val iconPropertyFuchsiaDeep = IconPropertyFuchsiaDeep

    // Icon Semantic Colors
    override val iconSemanticInfoBase = IconSemanticInfoBase
    override val iconSemanticInfoDeep = IconSemanticInfoDeep

    override val iconSemanticSuccessBase = IconSemanticSuccessBase
    override val iconSemanticSuccessDeep = IconSemanticSuccessDeep

    override val iconSemanticErrorBase = IconSemanticErrorBase
    override val iconSemanticErrorDeep = IconSemanticErrorDeep

    override val iconSemanticWarningBase = IconSemanticWarningBase
    override val iconSemanticWarningDeep = IconSemanticWarningDeep

    // Border Neutral
    override val borderNeutralWhite = BorderNeutralWhite
    override val borderNeutralLightest = BorderNeutralLightest
    override val borderNeutralLighter = BorderNeutralLighter
    override val borderNeutralLight = BorderNeutralLight
    override val borderNeutralGreyLight = BorderNeutralGreyLight
    override val borderNeutralGreyDark = BorderNeutralGreyDark
    override val borderNeutralBlack = BorderNeutralBlack

    // Border Section Colors
    override val borderHomeBlueBase = BorderHomeBlueBase
    override val borderHomeBlueSubtle = BorderHomeBlueSubtle

    override val borderNewsCyanBase = BorderNewsCyanBase
    override val borderNewsCyanSubtle = BorderNewsCyanSubtle

    override val borderShowbizRedBase = BorderShowbizRedBase
    override val borderShowbizRedSubtle = BorderShowbizRedSubtle

    override val borderRoyalsVioletBase = BorderRoyalsVioletBase
    override val borderRoyalsVioletSubtle = BorderRoyalsVioletSubtle

    override val borderSportGreenBase = BorderSportGreenBase
    override val borderSportGreenSubtle = BorderSportGreenSubtle

    override val borderLifestyleAzureBase = BorderLifestyleAzureBase
    override val borderLifestyleAzureSubtle = BorderLifestyleAzureSubtle

    override val borderMoneyPurpleBase = BorderMoneyPurpleBase
    override val borderMoneyPurpleSubtle = BorderMoneyPurpleSubtle

    override val borderHealthTurquoiseBase = BorderHealthTurquoiseBase
    override val borderHealthTurquoiseSubtle = BorderHealthTurquoiseSubtle

    override val borderScienceOrangeBase = BorderScienceOrangeBase
    override val borderScienceOrangeSubtle = BorderScienceOrangeSubtle

    override val borderTvMagentaBase = BorderTvMagentaBase
    override val borderTvMagentaSubtle = BorderTvMagentaSubtle

    override val borderTravelNavyBase = BorderTravelNavyBase
    override val borderTravelNavySubtle = BorderTravelNavySubtle

    override val borderShoppingIndigoBase = BorderShoppingIndigoBase
    override val borderShoppingIndigoSubtle = BorderShoppingIndigoSubtle

    override val borderPodcastsYellowBase = BorderPodcastsYellowBase
    override val borderPodcastsYellowSubtle = BorderPodcastsYellowSubtle

    override val borderPropertyFuchsiaBase = BorderPropertyFuchsiaBase
    override val borderPropertyFuchsiaSubtle = BorderPropertyFuchsiaSubtle

    // Border Translucent
    override val borderTranslucentDarkClear = BorderTranslucentDarkClear
    override val borderTranslucentDarkPale = BorderTranslucentDarkPale
    override val borderTranslucentDarkSubtle = BorderTranslucentDarkSubtle
    override val borderTranslucentDarkModerate = BorderTranslucentDarkModerate
    override val borderTranslucentLightClear = BorderTranslucentLightClear
    override val borderTranslucentLightPale = BorderTranslucentLightPale
    override val borderTranslucentLightSubtle = BorderTranslucentLightSubtle
    override val borderTranslucentLightModerate = BorderTranslucentLightModerate

    // Border Semantic
    override val borderSemanticInfoBase = BorderSemanticInfoBase
    override val borderSemanticInfoSubtle = BorderSemanticInfoSubtle
    override val borderSemanticInfoDeep = BorderSemanticInfoDeep

    override val borderSemanticSuccessBase = BorderSemanticSuccessBase
    override val borderSemanticSuccessSubtle = BorderSemanticSuccessSubtle
    override val borderSemanticSuccessDeep = BorderSemanticSuccessDeep

    override val borderSemanticErrorBase = BorderSemanticErrorBase
    override val borderSemanticErrorSubtle = BorderSemanticErrorSubtle
    override val borderSemanticErrorDeep = BorderSemanticErrorDeep

    override val borderSemanticWarningBase = BorderSemanticWarningBase
    override val borderSemanticWarningSubtle = BorderSemanticWarningSubtle
    override val borderSemanticWarningDeep = BorderSemanticWarningDeep

    // Effect Translucent Dark
    override val effectTranslucentDarkClear = EffectTranslucentDarkClear
    override val effectTranslucentDarkPale = EffectTranslucentDarkPale
    override val effectTranslucentDarkSubtle = EffectTranslucentDarkSubtle
    override val effectTranslucentDarkModerate = EffectTranslucentDarkModerate
    override val effectTranslucentDarkDeep = EffectTranslucentDarkDeep
    override val effectTranslucentDarkThick = EffectTranslucentDarkThick
    override val effectTranslucentDarkSolid = EffectTranslucentDarkSolid

    // Effect Translucent Light
    override val effectTranslucentLightClear = EffectTranslucentLightClear
    override val effectTranslucentLightPale = EffectTranslucentLightPale
    override val effectTranslucentLightSubtle = EffectTranslucentLightSubtle
    override val effectTranslucentLightModerate = EffectTranslucentLightModerate
    override val effectTranslucentLightDeep = EffectTranslucentLightDeep
    override val effectTranslucentLightThick = EffectTranslucentLightThick
    override val effectTranslucentLightSolid = EffectTranslucentLightSolid

    // Semantic Section Colors
    override val backgroundSemanticInfoSubtle = BackgroundSemanticInfoSubtle
    override val backgroundSemanticSuccessSubtle = BackgroundSemanticSuccessSubtle
    override val backgroundSemanticErrorSubtle = BackgroundSemanticErrorSubtle
    override val backgroundSemanticWarningSubtle = BackgroundSemanticWarningSubtle

    // Border Neutral Extra
    override val borderNeutralDark = BorderNeutralDark
    override val borderNeutralDarker = BorderNeutralDarker

    // Crime Petrol colors
    override val backgroundCrimePetrolBase = BackgroundCrimePetrolBase
    override val backgroundCrimePetrolBaseDarker = BackgroundCrimePetrolBaseDarker
    override val backgroundCrimePetrolSubtle = BackgroundCrimePetrolSubtle
    override val backgroundCrimePetrolSubtlest = BackgroundCrimePetrolSubtlest
    override val backgroundCrimePetrolDeep = BackgroundCrimePetrolDeep
    override val textCrimePetrolBase = TextCrimePetrolBase
    override val textCrimePetrolSubtle = TextCrimePetrolSubtle
    override val textCrimePetrolDeep = TextCrimePetrolDeep
    override val iconCrimePetrolBase = IconCrimePetrolBase
    override val iconCrimePetrolSubtle = IconCrimePetrolSubtle
    override val iconCrimePetrolDeep = IconCrimePetrolDeep
    override val borderCrimePetrolBase = BorderCrimePetrolBase
    override val borderCrimePetrolSubtle = BorderCrimePetrolSubtle

    // Games Ultramarine colors
    override val backgroundGamesUltramarineBase = BackgroundGamesUltramarineBase
    override val backgroundGamesUltramarineBaseDarker = BackgroundGamesUltramarineBaseDarker
    override val backgroundGamesUltramarineSubtle = BackgroundGamesUltramarineSubtle
    override val backgroundGamesUltramarineSubtlest = BackgroundGamesUltramarineSubtlest
    override val backgroundGamesUltramarineDeep = BackgroundGamesUltramarineDeep
    override val textGamesUltramarineBase = TextGamesUltramarineBase
    override val textGamesUltramarineSubtle = TextGamesUltramarineSubtle
    override val textGamesUltramarineDeep = TextGamesUltramarineDeep
    override val iconGamesUltramarineBase = IconGamesUltramarineBase
    override val iconGamesUltramarineSubtle = IconGamesUltramarineSubtle
    override val iconGamesUltramarineDeep = IconGamesUltramarineDeep
    override val borderGamesUltramarineBase = BorderGamesUltramarineBase
    override val borderGamesUltramarineSubtle = BorderGamesUltramarineSubtle

    // Word game colors
    override val backgroundWordOrangeBase = BackgroundWordOrangeBase
    override val backgroundWordOrangeBaseDarker = BackgroundWordOrangeBaseDarker
    override val backgroundWordOrangeSubtle = BackgroundWordOrangeSubtle
    override val backgroundWordOrangeSubtlest = BackgroundWordOrangeSubtlest
    override val backgroundWordOrangeDeep = BackgroundWordOrangeDeep
    override val textWordOrangeBase = TextWordOrangeBase
    override val textWordOrangeSubtle = TextWordOrangeSubtle
    override val textWordOrangeDeep = TextWordOrangeDeep
    override val iconWordOrangeBase = IconWordOrangeBase
    override val iconWordOrangeSubtle = IconWordOrangeSubtle
    override val iconWordOrangeDeep = IconWordOrangeDeep
    override val borderWordOrangeBase = BorderWordOrangeBase
    override val borderWordOrangeSubtle = BorderWordOrangeSubtle

    // Sudoku colors
    override val backgroundSudokuBlueBase = BackgroundSudokuBlueBase
    override val backgroundSudokuBlueBaseDarker = BackgroundSudokuBlueBaseDarker
    override val backgroundSudokuBlueSubtle = BackgroundSudokuBlueSubtle
    override val backgroundSudokuBlueSubtlest = BackgroundSudokuBlueSubtlest
    override val backgroundSudokuBlueDeep = BackgroundSudokuBlueDeep
    override val textSudokuBlueBase = TextSudokuBlueBase
    override val textSudokuBlueSubtle = TextSudokuBlueSubtle
    override val textSudokuBlueDeep = TextSudokuBlueDeep
    override val iconSudokuBlueBase = IconSudokuBlueBase
    override val iconSudokuBlueSubtle = IconSudokuBlueSubtle
    override val iconSudokuBlueDeep = IconSudokuBlueDeep
    override val borderSudokuBlueBase = BorderSudokuBlueBase
    override val borderSudokuBlueSubtle = BorderSudokuBlueSubtle

    // Number game colors
    override val backgroundNumberPinkBase = BackgroundNumberPinkBase
    override val backgroundNumberPinkBaseDarker = BackgroundNumberPinkBaseDarker
    override val backgroundNumberPinkSubtle = BackgroundNumberPinkSubtle
    override val backgroundNumberPinkSubtlest = BackgroundNumberPinkSubtlest
    override val backgroundNumberPinkDeep = BackgroundNumberPinkDeep
    override val textNumberPinkBase = TextNumberPinkBase
    override val textNumberPinkSubtle = TextNumberPinkSubtle
    override val textNumberPinkDeep = TextNumberPinkDeep
    override val iconNumberPinkBase = IconNumberPinkBase
    override val iconNumberPinkSubtle = IconNumberPinkSubtle
    override val iconNumberPinkDeep = IconNumberPinkDeep
    override val borderNumberPinkBase = BorderNumberPinkBase
    override val borderNumberPinkSubtle = BorderNumberPinkSubtle

    // Brain game colors
    override val backgroundBrainPurpleBase = BackgroundBrainPurpleBase
    override val backgroundBrainPurpleBaseDarker = BackgroundBrainPurpleBaseDarker
    override val backgroundBrainPurpleSubtle = BackgroundBrainPurpleSubtle
    override val backgroundBrainPurpleSubtlest = BackgroundBrainPurpleSubtlest
    override val backgroundBrainPurpleDeep = BackgroundBrainPurpleDeep
    override val textBrainPurpleBase = TextBrainPurpleBase
    override val textBrainPurpleSubtle = TextBrainPurpleSubtle
    override val textBrainPurpleDeep = TextBrainPurpleDeep
    override val iconBrainPurpleBase = IconBrainPurpleBase
    override val iconBrainPurpleSubtle = IconBrainPurpleSubtle
    override val iconBrainPurpleDeep = IconBrainPurpleDeep
    override val borderBrainPurpleBase = BorderBrainPurpleBase
    override val borderBrainPurpleSubtle = BorderBrainPurpleSubtle

    // Quiz game colors
    override val backgroundQuizGreenBase = BackgroundQuizGreenBase
    override val backgroundQuizGreenBaseDarker = BackgroundQuizGreenBaseDarker
    override val backgroundQuizGreenSubtle = BackgroundQuizGreenSubtle
    override val backgroundQuizGreenSubtlest = BackgroundQuizGreenSubtlest
    override val backgroundQuizGreenDeep = BackgroundQuizGreenDeep
    override val textQuizGreenBase = TextQuizGreenBase
    override val textQuizGreenSubtle = TextQuizGreenSubtle
    override val textQuizGreenDeep = TextQuizGreenDeep
    override val iconQuizGreenBase = IconQuizGreenBase
    override val iconQuizGreenSubtle = IconQuizGreenSubtle
    override val iconQuizGreenDeep = IconQuizGreenDeep
    override val borderQuizGreenBase = BorderQuizGreenBase
    /**
     * Final override. Any new FigmaColors property must also get an override in this object, or
     * the object will not compile.
     */
    override val borderQuizGreenSubtle = BorderQuizGreenSubtle
}
