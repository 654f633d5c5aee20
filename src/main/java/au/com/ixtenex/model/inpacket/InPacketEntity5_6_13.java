package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.view.ShiftSurveyEntity;

/**
 * 获取可选的岗位调次列表
 */
public class InPacketEntity5_6_13 extends ShiftSurveyEntity {


}
