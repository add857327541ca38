/*
 * Empty marker interface; DataRecipient extends it.
 */
package com.lanrezo.online.presentation.interfaces

interface IView {

}
