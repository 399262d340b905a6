/*
 * Connects the search result fragment to its view bindings. Each bind call returns a new unbinder
 * built from the finder and the view source.
 */
package com.selnevo.coachol.module.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultFragment_ViewBinder implements ViewBinder<SearchResultFragment> {
  @Override
  public Unbinder bind(Finder finder, SearchResultFragment target, Object source) {
    return new SearchResultFragmentUnbinder<>(target, finder, source);
  }
}
