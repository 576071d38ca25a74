package com.rn.countryliqurenew;

/**
 * One item of the home drawer's list.
 */
public class DataModel {
}
