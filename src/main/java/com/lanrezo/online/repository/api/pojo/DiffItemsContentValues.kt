/*
 * Subtype of ItemsContentValues that adds no members, only a distinct type.
 */
package com.lanrezo.online.repository.api.pojo

class DiffItemsContentValues : ItemsContentValues()
