// Stand-in for the Fenteno paywall SDK: the Google Play store it would sell through.
package io.fenteno.google

class GoogleStore
