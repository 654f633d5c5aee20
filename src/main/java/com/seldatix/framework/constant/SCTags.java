/*
 * Log tag strings passed to SCPrint, so each framework area, such as lifecycle, network state,
 * broadcasts and timing, can be filtered on its own.
 */
package com.seldatix.framework.constant;

public interface SCTags {

    String LIFECYCLE_TAG = "sc_lifecycle_tag";

    String STACK_TAG = "sc_stack_tag";

    String EXIT_APP_TAG = "sc_exit_app_tag";

    String NET_STATE_TAG = "sc_net_state_tag";

    String EXECUTE_TIME_TAG = "sc_execute_time_tag";

    String TASK_ID_TAG = "sc_task_id_tag";

    String BROADCAST_TAG = "sc_broadcast_tag";

    String INSTANCE_STATE_TAG = "sc_InstanceState_tag";

    String VOICE_TAG = "sc_voice_tag";



}
