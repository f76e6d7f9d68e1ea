package com.valrero.waimaotong.Bean;

import java.io.Serializable;

/**
 * Base of the result beans read from the server's answers.
 */
public class GeneralResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
