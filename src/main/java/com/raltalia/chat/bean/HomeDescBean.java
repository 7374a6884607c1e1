/*
 * Mutable holder for a single line of text; it is filled only through setName.
 */
package com.raltalia.chat.bean;

/**
 * One line of a split search result; built by the adapters, not parsed from JSON.
 *
 */
public class HomeDescBean {

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
