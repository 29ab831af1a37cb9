/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls,
 * with no rendering. Updating by elapsed seconds advances animations and modifiers.
 */
package org.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** A picture cut into columns x rows equal tiles; only its size is read. */
public class TiledTextureRegion implements ITiledTextureRegion {

    private final int mTileCount;
    private final float mWidth;
    private final float mHeight;

    public TiledTextureRegion(float pWidth, float pHeight, int pTileColumns, int pTileRows) {
        mTileCount = pTileColumns * pTileRows;
        mWidth = pWidth / pTileColumns;
        mHeight = pHeight / pTileRows;
    }

    public static TiledTextureRegion createFromAsset(Context pContext, String pAssetPath, int pTileColumns,
            int pTileRows) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = pContext.getAssets().open(pAssetPath);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        return new TiledTextureRegion(options.outWidth, options.outHeight, pTileColumns, pTileRows);
    }

    @Override
    public int getTileCount() {
        return mTileCount;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }
}
