/*
 * Open, empty base class extended by the error and UID response models.
 */
package com.almelia.rta.model.api

open class RtaResponse
