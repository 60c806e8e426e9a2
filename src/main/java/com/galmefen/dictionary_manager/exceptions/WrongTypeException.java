package com.galmefen.dictionary_manager.exceptions;

/**
 * Thrown when a value is asked for in a form it doesn't have.
 */
public class WrongTypeException extends Exception {
}
