package com.alvoria.meike.data.adapter;

/**
 * Empty class with no members or behaviour.
 */
class TaskQueueMarker {
}
