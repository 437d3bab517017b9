/*
 * Adds no members and only renames LazyLoadFragment for subclasses to extend.
 */
package com.torrovia.biuvideo.ui.fragment;

public abstract class SimpleLazyFragment extends LazyLoadFragment {
}
