// Stand-in for the multitype library's ClassLinker.
package me.drakeet.multitype;

/** Picks, for an item of a one-to-many registration, the class of the binder that draws it. */
public interface ClassLinker<T> {
    Class<? extends ItemViewBinder<T, ?>> index(int position, T t);
}
