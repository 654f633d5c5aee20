/*
 * Holds the data for one cell of the image grid. A cell is described either by a large path, a
 * small path and a name, or by an id and a URL, depending on the constructor used.
 * ImageGridAdapter loads smallFilePath into each cell.
 */
package au.com.ixtenex.view.grid;

import au.com.ixtenex.model.view.BaseEntity;

/**
 * 九宫格列表item数据模型
 */
public class GridItemEntity extends BaseEntity {

    public String bigFilePath;  // 大图路径

    public String smallFilePath;  // 小图路径

    public String name;  // 名称

    public int defaultResId = -1;

    /**
     * Defaults to true, so every item shows a delete button in edit mode unless this is cleared.
     */
    public boolean canDelete = true;

    public String key;
    public int id;
    public String urlPath;

    public GridItemEntity() {

    }

    public GridItemEntity(int id, String urlPath) {
        this.id = id;
        this.urlPath = urlPath;
    }

    public GridItemEntity(String bigFilePath, String smallFilePath, String name) {
        this.bigFilePath = bigFilePath;
        this.smallFilePath = smallFilePath;
        this.name = name;
    }
}
