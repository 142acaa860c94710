package com.evdavik.tarotwhite.Objects;

/**
 * One entry of R.array.contacts; it has the same name, link and icon as a Divination.
 */
public class Contact extends Divination {
}
