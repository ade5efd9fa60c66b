package ru.dorrara.bicomp.action;

/** Stand-in for the maker's framework: thrown by a callback to stop an action quietly. */
public class StopExecuteActionBiCompException extends RuntimeException {
}
