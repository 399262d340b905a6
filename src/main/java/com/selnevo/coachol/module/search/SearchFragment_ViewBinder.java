/*
 * Connects the search fragment to its view bindings. Each bind call returns a new unbinder, which
 * performs the binding in its constructor.
 */
package com.selnevo.coachol.module.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFragment_ViewBinder implements ViewBinder<SearchFragment> {
  @Override
  public Unbinder bind(Finder finder, SearchFragment target, Object source) {
    return new SearchFragmentUnbinder<>(target, finder, source);
  }
}
