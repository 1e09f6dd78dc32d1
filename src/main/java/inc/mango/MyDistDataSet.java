/*
 * Maps a distance to a fixed scale factor chosen by the range the distance falls in.
 */
package inc.mango;

public class MyDistDataSet {
	
	public static float getDataSet(float dist)
	{
		float scale=1.0f;
		if((dist>0&&dist<50)||(dist>=50&&dist<100))
		{
			scale=1.16f;
		}
		else if(dist>=100&&dist<200)
		{
			scale=1.36f;
		}
		else if(dist>=200&&dist<400)
		{
			scale=1.2f;
		}
		else if(dist>=400&&dist<800)
		{
			scale=1.29f;
		}
		else
		{
			// Zero, negative values, NaN and 800 or more all end up here; for example, 1000 gives
			// 1.199.
			scale=1.199f;
		}
		return scale;
	}

}
