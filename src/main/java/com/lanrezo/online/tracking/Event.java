package com.lanrezo.online.tracking;

import android.text.TextUtils;

import java.util.Set;

/**
 * Represents an event to be tracked. This event must ask for the values of all the {@link KeyValue}
 * s it wraps before sending the metrics through the {@link EventRequest}.
 *
 */
public final class Event
{
  /*
   * Instance variables
   */
  private String mName;
  /**
   * A set, so an equal key-value is kept once. Equality is decided by KeyValue.
   */
  private Set<KeyValue> mKeyValues;


  /*
   * Constructor
   */
  private Event(String name)
  {
    /*
     * Name cannot be null nor empty
     */
    if ( TextUtils.isEmpty(name) )
    {
      // A null or empty name is rejected here because hashCode and equals read mName without a
      // null check.
      throw new IllegalArgumentException(
        "Event cannot have value=" + name);
    }

    /*
     * Getting the instance variables initialized
     */
    mName = name;
  }


  /*
   * Methods
   */

  /**
   * Returns a new instance of {@link Event} built with the given
   * "name". <br>
   * Values passed in must not be null.<br>
   * <br>
   *
   * @param name value to give to this instance.
   *
   * @return an instance of {@link Event} built with the given values.
   */
  public static Event newInstance(String name)
  {
    return new Event(name);
  }


  /**
   * Returns the name associated to this {@link Event}.
   *
   * @return the name associated to this {@link Event}.
   */
  public String getEventName()
  {
    return mName;
  }


  /**
   * Saves the given {@link KeyValue}. <br>
   * Values passed in must not be null.<br>
   * <br>
   *
   * @param keyValueNames {@link KeyValue} to add to this {@link Event}.
   *
   * @return this {@link Event} to make it possible to chain calls.
   */
  public Event withKeyValues(Set<KeyValue> keyValueNames)
  {
    // Stores the given set itself. EventTracker keeps adding to it while parsing, and those
    // additions show up in this event.
    mKeyValues = keyValueNames;

    return this;
  }


  /**
   * Returns all the {@link KeyValue} to be managed by this {@link Event}
   * .
   *
   * @return the {@link KeyValue} saved in this {@link Event}.
   */
  public Set<KeyValue> getKeyValues()
  {
    return mKeyValues;
  }


  /*
   * Overridden methods
   */
  /**
   * {@inheritDoc}
   *
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    // Identity is the name alone, so two events with the same name and different key-values are
    // equal.
    return mName.hashCode();
  }


  /**
   * {@inheritDoc}
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object eventObj)
  {
    boolean result = false;

    if ( eventObj instanceof Event )
    {
      result = mName.equals(((Event) eventObj).mName);
    }

    return result;
  }
}
