/*
 * Pairs a text and a menu text with a list of per-step induction progress entries. The list
 * reference is stored and returned as given, so it is null until setProgress runs, and any change
 * to it is shared with whoever passed it in.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.List;

public class RegisterInductionProgress extends InPacketBaseEntity {
    private String text;
    private String menuText;
    private List<RegisterInductionStepProgress> progress;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<RegisterInductionStepProgress> getProgress() {
        return progress;
    }

    public void setProgress(List<RegisterInductionStepProgress> progress) {
        this.progress = progress;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }
}
