// Stands in for NewbieGuide (com.app.hubert.guide) model.RelativeGuide: a layout placed next to a
// highlight. The app only ever passes null, so it carries nothing here.
package com.app.hubert.guide.model;

public class RelativeGuide {
}
