package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * One onboarding step in RegisterInductionNewProgress; nothing is read from it.
 */
public class RegisterInductionNewStepProgress extends InPacketBaseEntity {
}
