/*
 * Holds the fixed names used for generated circuits and their containers.
 */
package com.fenlefen.client.policy.generator;

public class GenerationConstants {
	/**
	 * Each hook name pairs a message direction (request or response, from or to the client or the
	 * service) with a position before or after the operation, giving eight names.
	 */
	public static final String 
		REQ_FROM_CLIENT_BEFORE_OP_HOOKS = "Request from Client: Before Operation Hooks",
		REQ_FROM_CLIENT_AFTER_OP_HOOKS = "Request from Client: After Operation Hooks",
		RSP_TO_CLIENT_BEFORE_OP_HOOKS = "Response to Client: Before Operation Hooks",
		RSP_TO_CLIENT_AFTER_OP_HOOKS = "Response to Client: After Operation Hooks",
		REQ_TO_SERVICE_BEFORE_OP_HOOKS =  "Request to Service: Before Operation Hooks",
		REQ_TO_SERVICE_AFTER_OP_HOOKS = "Request to Service: After Operation Hooks",
		RSP_FROM_SERVICE_BEFORE_OP_HOOKS = "Response from Service: Before Operation Hooks",
		RSP_FROM_SERVICE_AFTER_OP_HOOKS = "Response from Service: After Operation Hooks";
	/**
	 * Names of nested CircuitContainer levels: GenerationContext creates WSPolicy, then one named
	 * after the role, then Message Policies or Endpoint Policies beneath it.
	 */
	public static final String WSP_POLICIES_CONTAINER_ROOT = "WSPolicy";
	public static final String WSP_INITOR_CONTAINER_ROOT = "Initiator";
	public static final String WSP_RECIP_CONTAINER_ROOT = "Recipient";
	public static final String WSP_MSG_POLICIES_CONTAINER = "Message Policies";
	public static final String WSP_EP_POLICIES_CONTAINER = "Endpoint Policies";
}
