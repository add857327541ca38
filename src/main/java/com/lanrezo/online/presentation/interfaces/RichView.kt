/*
 * Empty marker interface with no members.
 */
package com.lanrezo.online.presentation.interfaces

interface RichView
