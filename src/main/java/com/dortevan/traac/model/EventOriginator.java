package com.dortevan.traac.model;

/**
 * Who started an event. EventCore stores the lowercase name, e.g. USER is sent as "user".
 */
public enum EventOriginator {
	USER,
	SYSTEM
}
