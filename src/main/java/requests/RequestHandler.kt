package requests

/**
 * Handles the permission and settings requests that a lifecycle host forwards.
 */
interface RequestHandler
