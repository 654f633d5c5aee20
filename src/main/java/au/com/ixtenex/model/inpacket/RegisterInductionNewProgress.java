/*
 * Records progress for nine named steps, each held as a RegisterInductionNewStepProgress object
 * with its own getter and setter. The class imposes no order between steps and never checks that
 * an earlier step is done before a later one is set. Any step left unset stays null, so callers
 * reading a step must allow for null. Accessors are declared in a different order from the fields,
 * which has no effect on behaviour.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * 所有步骤的status
 */
public class RegisterInductionNewProgress extends InPacketBaseEntity {


    /**
     * All nine fields share one type, so passing one step's object to another step's setter
     * compiles without error; keep each value with its matching step.
     */
    private RegisterInductionNewStepProgress personalInfomation;
    private RegisterInductionNewStepProgress vehicleInfomation;
    private RegisterInductionNewStepProgress  provideABN;
    private RegisterInductionNewStepProgress  uploadVideo;
    private RegisterInductionNewStepProgress  completeQuiz;
    private RegisterInductionNewStepProgress uploadLicense;
    private RegisterInductionNewStepProgress  gogetLinked;
    private RegisterInductionNewStepProgress  trainingCall;
    private RegisterInductionNewStepProgress  startWorking;

    /**
     * Returns null until setCompleteQuiz has been called.
     */
    public RegisterInductionNewStepProgress getCompleteQuiz() {
        return completeQuiz;
    }

    public void setCompleteQuiz(RegisterInductionNewStepProgress completeQuiz) {
        this.completeQuiz = completeQuiz;
    }

    public RegisterInductionNewStepProgress getPersonalInfomation() {
        return personalInfomation;
    }

    public void setPersonalInfomation(RegisterInductionNewStepProgress personalInfomation) {
        this.personalInfomation = personalInfomation;
    }

    public RegisterInductionNewStepProgress getProvideABN() {
        return provideABN;
    }

    public void setProvideABN(RegisterInductionNewStepProgress provideABN) {
        this.provideABN = provideABN;
    }

    public RegisterInductionNewStepProgress getStartWorking() {
        return startWorking;
    }

    public void setStartWorking(RegisterInductionNewStepProgress startWorking) {
        this.startWorking = startWorking;
    }

    public RegisterInductionNewStepProgress getTrainingCall() {
        return trainingCall;
    }

    public void setTrainingCall(RegisterInductionNewStepProgress trainingCall) {
        this.trainingCall = trainingCall;
    }

    public RegisterInductionNewStepProgress getUploadLicense() {
        return uploadLicense;
    }

    public void setUploadLicense(RegisterInductionNewStepProgress uploadLicense) {
        this.uploadLicense = uploadLicense;
    }

    public RegisterInductionNewStepProgress getVehicleInfomation() {
        return vehicleInfomation;
    }

    public void setVehicleInfomation(RegisterInductionNewStepProgress vehicleInfomation) {
        this.vehicleInfomation = vehicleInfomation;
    }

    public RegisterInductionNewStepProgress getGogetLinked() {
        return gogetLinked;
    }

    public void setGogetLinked(RegisterInductionNewStepProgress gogetLinked) {
        this.gogetLinked = gogetLinked;
    }

    public RegisterInductionNewStepProgress getUploadVideo() {
        return uploadVideo;
    }

    public void setUploadVideo(RegisterInductionNewStepProgress uploadVideo) {
        this.uploadVideo = uploadVideo;
    }
}
