package com.lanrezo.online.presentation.premium.fenteno

/**
 * Each id is the Fenteno placement string. Renaming a constant does not change the id it
 * carries.
 */
enum class FentenoPlacement(val id: String) {
    Article("mail_plus_article_paywall"),
    ArticleLanding("mail_plus_article_landing"),
    ChannelPill("mail_plus_pill"),
    Profile("mail_plus_profile"),
    PostSubLinking("post_sub_linking"),
    DeepDive("mail_plus_deep_dive_paywall"),
    MailPlusGames("mail_plus_games_paywall"),
    MailPlusChat("mail_plus_chat_paywall"),
}
