/*
 * Names the kind of command a UpsCommandMessage reports; BaseCommand.create switches on it to pick
 * the request to run.
 */
package com.meizu.upspushsdklib;

/**
 * What a command result answers.
 */
public enum CommandType {
    REGISTER, UNREGISTER, SUBALIAS, UNSUBALIAS, ERROR
}
