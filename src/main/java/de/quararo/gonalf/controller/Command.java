package de.quararo.gonalf.controller;

/**
 * Basic Interface for the Command Pattern
 * Execute method is implemented by the subclasses to trigger the Action
 *
 */
public interface Command {

/**
 * Called once per user action to start the target screen.
 */
public abstract void execute();

}
