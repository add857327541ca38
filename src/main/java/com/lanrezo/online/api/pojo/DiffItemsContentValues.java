package com.lanrezo.online.api.pojo;

/**
 * Subclass of ItemsContentValues with no additions of its own.
 */
public class DiffItemsContentValues extends ItemsContentValues {
}
