package com.gartedor.library.net.model;

/**
 * Base of every parsed reply; BaseParser reads getCount when it logs how long a parse took.
 */
public abstract class BaseModel {

    /**
     * How many items the model holds.
     */
    public abstract int getCount();
}
