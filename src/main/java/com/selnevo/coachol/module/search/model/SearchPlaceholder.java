package com.selnevo.coachol.module.search.model;

/**
 * Empty class with no fields or methods, carrying no state.
 */
public class SearchPlaceholder {

}
