/*
 * Gives EpoxyController one extension per generated binding model: each creates a fresh model,
 * runs the caller's builder lambda on it and adds it to the receiving controller, so every call
 * adds exactly one new model.
 */
package com.lanrezo.online

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.articleHeader(
        modelInitializer: ArticleHeaderBindingModelBuilder.() -> Unit) {

        val model = ArticleHeaderBindingModel_()
        // The lambda is the caller's only chance to set properties, since the model is never
        // returned, and it runs before addTo so the model is complete when added.
        modelInitializer.invoke(model)
        model.addTo(this)

}

fun EpoxyController.periodButtons(
        modelInitializer: PeriodButtonsBindingModelBuilder.() -> Unit) {

        val model = PeriodButtonsBindingModel_()
        modelInitializer.invoke(model)
        model.addTo(this)

}

fun EpoxyController.commentsHeader(
        modelInitializer: CommentsHeaderBindingModelBuilder.() -> Unit) {

        val model = CommentsHeaderBindingModel_()
        modelInitializer.invoke(model)
        model.addTo(this)

}

fun EpoxyController.footer(
        modelInitializer: FooterBindingModelBuilder.() -> Unit) {

        val model = FooterBindingModel_()
        modelInitializer.invoke(model)
        model.addTo(this)

}

fun EpoxyController.user(
        modelInitializer: UserBindingModelBuilder.() -> Unit) {

        val model = UserBindingModel_()
        modelInitializer.invoke(model)
        model.addTo(this)

}

fun EpoxyController.arrowFactor(
        modelInitializer: ArrowFactorBindingModelBuilder.() -> Unit) {

        val model = ArrowFactorBindingModel_()
        modelInitializer.invoke(model)
        model.addTo(this)

}
