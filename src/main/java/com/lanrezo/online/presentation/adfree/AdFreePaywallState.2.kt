package com.lanrezo.online.presentation.adfree

import com.lanrezo.online.domain.premium.data.AdFreeProduct
import com.lanrezo.online.domain.premium.data.PremiumPaywallConfig

/**
 * Fills the "{price}" placeholder in every product text and in the promo terms, while the promo
 * call-to-action only gets "{currencySymbol}".
 */
fun PremiumPaywallConfig.applyTemplates(price: String): PremiumPaywallConfig {
	// The symbol is the first character of the price, e.g. "£4.99" gives "£". An empty price
	// leaves an empty symbol.
	val currencySymbol = if (price.isNotEmpty()) price.substring(0, 1) else ""
	return copy(
		adFree = adFree.copy(
			products = adFree.products.map { it.copy(
				title = price.insertPricing(it.title),
				subtitle = price.insertPricing(it.subtitle),
				action = price.insertPricing(it.action),
				terms = price.insertPricing(it.terms)
			) },
			promoDialog = adFree.promoDialog?.copy(
				ctaText = currencySymbol.insertCurrencySymbol(adFree.promoDialog.ctaText),
				terms = price.insertPricing(adFree.promoDialog.terms)
			)
		)
	)
}

private fun String.insertPricing(of: String): String {
	return of.replace("{price}", this)
}

private fun String.insertCurrencySymbol(of: String): String {
	return of.replace("{currencySymbol}", this)
}
