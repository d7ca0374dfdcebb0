package com.rentano.data;

import java.io.Serializable;

/** Session holder (JsonProcess keeps an unused one). */
public class UserSession implements Serializable {
}
