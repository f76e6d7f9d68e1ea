package com.valrero.waimaotong.Bean;

import java.io.Serializable;

/**
 * Base of the request/record beans sent to and read from the server (products, trade info).
 */
public class GeneralEnter implements Serializable {
    private static final long serialVersionUID = 1L;
}
