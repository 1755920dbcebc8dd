/*
 * Keeps a sparse cache of accumulated block light around the player and mirrors it into GPU
 * textures. tick() scans nearby chunk columns for sections with light-emitting blocks and computes
 * a field for each through a LightVolume within a time budget. It adds or subtracts those fields
 * into 16^3 pages. Moving sources given to setMovingSources follow the same add/subtract path
 * through a second LightVolume. Dirty pages are tone-mapped into an atlas, and a hash table maps
 * section offsets from the player's anchor section to page ids. bind() exposes both textures and a
 * parameter buffer to a render pass.
 */
package dev.brarira.lights;

import com.mojang.blaze3d.GpuFormat;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

public final class FarField {
    public static final FarField INSTANCE = new FarField();
    /**
     * Section coordinates, that is block coordinates shifted right by 4; used as the key by every
     * map, set and queue here.
     */
    public record Key(int x, int y, int z) {}
    // One 16^3 section of accumulated light, three ints (r, g, b) per voxel.
    static class Page {
        /**
         * The id picks both the atlas tile position and the table entry. It comes from free and
         * goes back there once uploadDirty finds the page all zero.
         */
        final int id; final int[] rgb = new int[12288]; Page(int id){this.id=id;}
    }
    /**
     * A page exists only while it holds an id from free, so the number of pages never exceeds
     * capacity.
     */
    private final Map<Key, Page> pages = new LinkedHashMap<>();
    /**
     * The last finished field of each static source section, kept so that exactly the same
     * contribution can be subtracted when the section is recomputed or dropped.
     */
    private final Map<Key, byte[]> sources = new LinkedHashMap<>();
    private final LinkedHashSet<Key> pending = new LinkedHashSet<>();
    /**
     * Cached priority values; tick refreshes only 64 per call, so entries can lag behind camera
     * movement.
     */
    private final Map<Key, Integer> priorities = new HashMap<>();
    private int visibilityCursor;
    private final Set<Key> dirty = new HashSet<>();
    private final ArrayDeque<Integer> free = new ArrayDeque<>();
    private final LightVolume worker = new LightVolume();
    private final LightVolume movingWorker = new LightVolume();
    /**
     * Quantized moving sources grouped by section; movingFields holds the field currently added to
     * the pages for each such section.
     */
    private final Map<Key, List<LightVolume.Source>> movingInputs = new LinkedHashMap<>();
    private final Map<Key, byte[]> movingFields = new LinkedHashMap<>();
    private final Set<Key> movingPending = new LinkedHashSet<>();
    private Key movingJob;
    private List<LightVolume.Source> movingSnapshot;
    /**
     * Chunk columns around the anchor as {x, z}, nearest first; cursor walks this list a few
     * columns per tick.
     */
    private final ArrayList<int[]> discovery = new ArrayList<>();
    /**
     * ax/ay/az is the player's section at the last discovery rebuild. Priorities, radius checks,
     * table offsets and bind() all measure from it.
     */
    private int cursor, ticks, ax, ay, az, capacity, tableSlots, scanDistance=-1;
    private Object world, models; private boolean tableDirty=true; private Key activeJob;
    /**
     * geometryRevision counts invalidations. movingWorker may reuse geometry only when both the
     * key and the revision match the last completed moving job.
     */
    private long geometryRevision; private long movingGeometryRevision = -1L; private Key movingGeometryKey;
    private GpuTexture atlas, table; private GpuTextureView atlasView, tableView; private GpuBuffer uniform;
    /**
     * Eight floats, written by bind() into the uniform buffer.
     */
    private NativeImage tile, lookup; private final ByteBuffer data=ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
    public int cachedSections(){return pages.size();}
    public int cachedSources(){return sources.size();}
    public String progress(){return "pending="+pending.size()+" job="+activeJob;}
    public void reset(){
        // Clears CPU-side caches and queues and refills free with ids 0 to capacity-1. GPU objects
        // stay allocated, and world becomes null so tick reassigns it.
        movingJob=null; movingGeometryKey=null; movingInputs.clear(); movingFields.clear(); movingPending.clear(); movingWorker.clearCache(); activeJob=null; priorities.clear(); visibilityCursor=0; sources.clear(); pages.clear(); pending.clear(); dirty.clear(); discovery.clear(); cursor=0; tableDirty=true; world=null; worker.clearCache(); free.clear(); for(int i=0;i<capacity;i++)free.add(i);
    }
    /**
     * maybeHas is a quick palette filter. The count pass then confirms that an emitting state is
     * present with a nonzero count.
     */
    private static boolean hasLights(LevelChunkSection section) {
        if (!section.maybeHas(state -> state.getLightEmission() > 0)) return false;
        boolean[] found = new boolean[1];
        section.getStates().count((state, count) -> { if (count > 0 && state.getLightEmission() > 0) found[0] = true; });
        return found[0];
    }

    public void invalidate(BlockPos pos) {
        // Bumping the revision stops the next moving job from reusing geometry taken before this
        // edit.
        Key k=new Key(pos.getX()>>4,pos.getY()>>4,pos.getZ()>>4); geometryRevision++;
        // An in-flight static job within two sections on every axis is abandoned and requeued,
        // because its partial result may predate the edit.
        if(activeJob!=null&&Math.abs(activeJob.x-k.x)<=2&&Math.abs(activeJob.y-k.y)<=2&&Math.abs(activeJob.z-k.z)<=2){pending.add(activeJob);activeJob=null;}
        if(movingJob!=null&&Math.abs(movingJob.x-k.x)<=2&&Math.abs(movingJob.y-k.y)<=2&&Math.abs(movingJob.z-k.z)<=2){movingPending.add(movingJob);movingJob=null;movingGeometryKey=null;}
        for(Key s:movingInputs.keySet())if(Math.abs(s.x-k.x)<=2&&Math.abs(s.y-k.y)<=2&&Math.abs(s.z-k.z)<=2)movingPending.add(s);
        // The edited section is queued even without lights; tick() later drops its cached field if
        // hasLights fails. Cached sources within one section on each axis are recomputed.
        pending.add(k); for(Key s:sources.keySet())if(Math.abs(s.x-k.x)<=1&&Math.abs(s.y-k.y)<=1&&Math.abs(s.z-k.z)<=1)pending.add(s);
    }

    public void tick(Minecraft mc) {
        // The world!=null guard makes this reset run once rather than every tick while no level is
        // loaded.
        if(mc.level==null||mc.player==null){if(world!=null)reset();return;}
        LightConfig cfg=LightConfig.INSTANCE;
        int requestedCapacity = supportedCapacity();
        // close() nulls the atlas, so ensureGpu() rebuilds it at the new size; reset() refills
        // free for the new count.
        if (capacity != requestedCapacity) { close(); capacity = requestedCapacity; reset(); }
        if(world!=mc.level){reset();world=mc.level;}
        var ms=mc.getModelManager().getBlockStateModelSet();
        // reset() cleared world, so it is set again here.
        if(models!=ms){reset();world=mc.level;models=ms;}
        int x=mc.player.blockPosition().getX()>>4,y=mc.player.blockPosition().getY()>>4,z=mc.player.blockPosition().getZ()>>4;
        int requestedDistance=Math.min(cfg.distanceChunks,mc.options.renderDistance().get());
        // Rebuilt only when the player's section or the scan distance changes: a (2d+1)^2 grid of
        // columns (25 for d=2), sorted by Manhattan distance. The table is marked dirty because
        // its entries are relative to the anchor.
        if(discovery.isEmpty()||x!=ax||y!=ay||z!=az||scanDistance!=requestedDistance){ax=x;ay=y;az=z;discovery.clear();cursor=0;scanDistance=requestedDistance;int d=scanDistance;for(int dx=-d;dx<=d;dx++)for(int dz=-d;dz<=d;dz++)discovery.add(new int[]{x+dx,z+dz});discovery.sort(java.util.Comparator.comparingInt(point->Math.abs(point[0]-ax)+Math.abs(point[1]-az)));tableDirty=true;}
        ensureGpu(); long deadline=System.nanoTime()+cfg.budgetNanos();
        // Moving sources go first, with half the budget counted from now. The static loop uses the
        // deadline taken just before, so it gets whatever time remains.
        updateMoving(mc,System.nanoTime()+cfg.budgetNanos()/2); ticks++;
        ArrayList<Key> stale = new ArrayList<>();
        // Jobs start only within distanceChunks, so a source one column beyond that is kept but
        // not recomputed. Sources further out, or in unloaded chunks, are subtracted and dropped.
        for(Key k:sources.keySet())if(Math.abs(k.x-ax)>cfg.distanceChunks+1||Math.abs(k.z-az)>cfg.distanceChunks+1||!mc.level.hasChunkAt(new BlockPos(k.x*16,k.y*16,k.z*16))) stale.add(k);
        for (Key k : stale) remove(k);
        long discoveryDeadline=System.nanoTime()+cfg.budgetNanos()/4;
        if(ticks%100==0)priorities.keySet().removeIf(key->Math.abs(key.x-ax)>cfg.distanceChunks+1||Math.abs(key.z-az)>cfg.distanceChunks+1);
        // Scans at most 8 columns per tick within a quarter of the budget; getChunk with
        // load=false gives null for unloaded columns. At the end of the list the cursor rewinds
        // and this tick's scan stops.
        for(int scanned=0;scanned++<8&&System.nanoTime()<discoveryDeadline;){if(cursor>=discovery.size()){cursor=0;break;}int[]p=discovery.get(cursor++);LevelChunk chunk=mc.level.getChunkSource().getChunk(p[0],p[1],ChunkStatus.FULL,false);if(chunk==null)continue;LevelChunkSection[] sections=chunk.getSections();for(int i=0;i<sections.length;i++){var section=sections[i];if(hasLights(section)){Key k=new Key(p[0],chunk.getMinSectionY()+i,p[1]);if(!sources.containsKey(k))pending.add(k);}}}
        // Round-robin over pending plus cached keys, re-evaluating up to 64 priorities per tick.
        ArrayList<Key> candidates=new ArrayList<>(pending);candidates.addAll(sources.keySet());for(int i=0;i<Math.min(64,candidates.size());i++){if(visibilityCursor>=candidates.size())visibilityCursor=0;Key k=candidates.get(visibilityCursor++);priorities.put(k,priority(k));}
        while((activeJob!=null||!pending.isEmpty())&&System.nanoTime()<deadline){
            if(activeJob==null){
                // The lowest value runs first. Keys without a cached value get one computed now.
                Key k=pending.stream().min(java.util.Comparator.comparingInt(s->priorities.computeIfAbsent(s,this::priority))).orElseThrow();pending.remove(k);
                // An out-of-radius key only leaves pending; its cached field stays until the stale
                // pass removes it.
                if(Math.abs(k.x-ax)>cfg.distanceChunks||Math.abs(k.z-az)>cfg.distanceChunks)continue;
                LevelChunk c=mc.level.getChunkSource().getChunk(k.x,k.z,ChunkStatus.FULL,false);if(c==null){remove(k);continue;}
                int si=k.y-c.getMinSectionY();if(si<0||si>=c.getSections().length)continue;if(!hasLights(c.getSections()[si])){remove(k);continue;}
                // At the source limit, a new section must have a strictly lower value than the
                // worst cached one, or it is dropped and returns only through rescanning.
                // uploadDirty() after eviction frees the pages the subtraction emptied, so their
                // ids are available for the new field.
                if(!sources.containsKey(k)&&sources.size()>=cfg.sourceSectionLimit()){Key worst=sources.keySet().stream().max(java.util.Comparator.comparingInt(s->priorities.computeIfAbsent(s,this::priority))).orElse(null);if(worst==null||priorities.getOrDefault(k,priority(k))>=priorities.getOrDefault(worst,priority(worst)))continue;remove(worst);uploadDirty();}
                activeJob=k;worker.beginSection(k.x,k.y,k.z);
            }
            // advanceSection returns null when the deadline comes first; activeJob stays set and
            // resumes next tick. On completion the old field is subtracted before the new one is
            // added.
            byte[]next=worker.advanceSection(mc,deadline);if(next==null)break;Key k=activeJob;activeJob=null;remove(k);sources.put(k,next);contribute(k,next,1);
        }
        ensureGpu(); uploadDirty(); if(tableDirty)uploadTable();
    }

    /**
     * Manhattan section distance plus 10000 when outside the view cone. For example, a section 3
     * away behind the camera scores 10003, and one 20 away in view scores 20.
     */
    private int priority(Key k){
        int distance = Math.abs(k.x-ax)+Math.abs(k.y-ay)+Math.abs(k.z-az);
        Minecraft mc=Minecraft.getInstance();boolean inView=true;
        // The cone is half the FOV widened by atan2(28, length), and everything within 32 blocks
        // of the eye counts as in view. Capping at PI keeps the cosine test at or above -1.
        if(mc.player!=null){Vec3 delta=new Vec3(k.x*16+8-mc.player.getX(),k.y*16+8-mc.player.getEyeY(),k.z*16+8-mc.player.getZ());double length=delta.length();double halfAngle=Math.toRadians(mc.options.fov().get()/2.0)+Math.atan2(28,length);inView=length<32||delta.normalize().dot(mc.player.getLookAngle())>Math.cos(Math.min(Math.PI,halfAngle));}
        return distance+(inView?0:10000);
    }

    public void setMovingSources(List<LightVolume.Source> sources) {
        LinkedHashMap<Key, List<LightVolume.Source>> next = new LinkedHashMap<>();
        for (LightVolume.Source source : sources) {
            // Positions snap to quarter blocks and power to twentieths, so small jitter yields
            // equal lists and no recompute; x=10.13 gives rint(40.52)/4=10.25.
            LightVolume.Source quantized = new LightVolume.Source(
                    Math.rint(source.x() * 4.0) / 4.0,
                    Math.rint(source.y() * 4.0) / 4.0,
                    Math.rint(source.z() * 4.0) / 4.0,
                    source.level(), source.color(), Math.round(source.power() * 20f) / 20f);
            // floor keeps negative coordinates in the right section; x=-0.25 gives section -1.
            Key k = new Key((int)Math.floor(quantized.x() / 16), (int)Math.floor(quantized.y() / 16), (int)Math.floor(quantized.z() / 16));
            next.computeIfAbsent(k, ignored -> new ArrayList<>()).add(quantized);
        }
        // Sections no longer holding moving sources have their field subtracted and any queued or
        // running job cancelled.
        for (Key k : new ArrayList<>(movingInputs.keySet())) {
            if (next.containsKey(k)) continue;
            byte[] old = movingFields.remove(k);
            if (old != null) contribute(k, old, -1);
            movingPending.remove(k);
            if (k.equals(movingJob)) movingJob = null;
        }
        // Only sections whose quantized list differs from the stored one under equals are queued.
        for (Map.Entry<Key, List<LightVolume.Source>> e : next.entrySet()) if (!e.getValue().equals(movingInputs.get(e.getKey()))) movingPending.add(e.getKey());
        // Unmodifiable copies, so a job's snapshot can later be compared against the current
        // inputs.
        movingInputs.clear(); next.forEach((key, value) -> movingInputs.put(key, List.copyOf(value)));
    }

    private void updateMoving(Minecraft mc, long deadline) {
        while ((movingJob != null || !movingPending.isEmpty()) && System.nanoTime() < deadline) {
            if (movingJob == null) {
                movingJob = movingPending.stream().min(java.util.Comparator.comparingInt(this::priority)).orElseThrow();
                movingPending.remove(movingJob);
                movingSnapshot = movingInputs.get(movingJob);
                if (movingSnapshot == null) { movingJob = null; continue; }
                // Geometry may be reused only for the same section with no invalidation since that
                // section last completed.
                boolean reuse = movingJob.equals(movingGeometryKey) && geometryRevision == movingGeometryRevision;
                movingWorker.beginMovingSection(movingJob.x, movingJob.y, movingJob.z, movingSnapshot, reuse);
                // Cleared while the job runs, so an abandoned or cancelled job leaves nothing for
                // later jobs to reuse.
                movingGeometryKey = null;
            }
            byte[] next = movingWorker.advanceSection(mc, deadline);
            if (next == null) break;
            Key k = movingJob; movingGeometryKey = k; movingGeometryRevision = geometryRevision; movingJob = null;
            // Inputs changed during computation: the result is discarded and the section requeued.
            if (!movingSnapshot.equals(movingInputs.get(k))) { movingPending.add(k); continue; }
            // The previous field for this section is swapped out by subtraction before the new one
            // is added.
            byte[] old = movingFields.put(k, next);
            if (old != null) contribute(k, old, -1);
            contribute(k, next, 1);
            if (!movingSnapshot.equals(movingInputs.get(k))) movingPending.add(k);
        }
    }

    private void remove(Key k){byte[]old=sources.remove(k);if(old!=null)contribute(k,old,-1);}
    // Adds (sign 1) or subtracts (sign -1) a 49^3 field centred on the source section; the last byte of each voxel is a power-of-two exponent.
    private void contribute(Key source, byte[] bytes, int sign) {
        // Each voxel stores r, g, b and an exponent; r=200 with exponent 3 adds 1600. When no page
        // id is free, the field's own rgb bytes are zeroed, so a later subtraction removes only
        // what was added. Subtractions skip missing pages.
        for(int z=0;z<LightVolume.SIZE;z++)for(int y=0;y<LightVolume.SIZE;y++)for(int x=0;x<LightVolume.SIZE;x++){int i=(x+LightVolume.SIZE*(y+LightVolume.SIZE*z))*4;int scale=1<<Byte.toUnsignedInt(bytes[i+3]);int r=Byte.toUnsignedInt(bytes[i])*scale,g=Byte.toUnsignedInt(bytes[i+1])*scale,b=Byte.toUnsignedInt(bytes[i+2])*scale;if((r|g|b)==0)continue;int wx=source.x*16-16+x,wy=source.y*16-16+y,wz=source.z*16-16+z;Key k=new Key(wx>>4,wy>>4,wz>>4);Page page=pages.get(k);if(page==null){if(sign<0)continue;if(free.isEmpty()){bytes[i+2]=0;bytes[i+1]=0;bytes[i]=0;continue;}page=new Page(free.removeFirst());pages.put(k,page);tableDirty=true;}int j=((wx&15)+16*((wy&15)+16*(wz&15)))*3;page.rgb[j]+=sign*r;page.rgb[j+1]+=sign*g;page.rgb[j+2]+=sign*b;dirty.add(k);}
    }
    /**
     * Raw sums divided by 255; a value can exceed 1, and sections without a page give zeros.
     */
    public float[] sample(int x, int y, int z) { Page p=pages.get(new Key(x>>4,y>>4,z>>4)); if(p==null)return new float[3]; int i=((x&15)+16*((y&15)+16*(z&15)))*3; return new float[]{p.rgb[i]/255f,p.rgb[i+1]/255f,p.rgb[i+2]/255f}; }
    private int supportedCapacity() {
        int maxDimension = RenderSystem.getDevice().getDeviceInfo().limits().maxTextureSizeForFormat(GpuFormat.RGBA8_UNORM);
        // highestOneBit rounds down to a power of two. A max texture size of 16384 gives 4096
        // pages, and 4096 pages need an atlas 16384 tall.
        return Math.min(LightConfig.INSTANCE.pageLimit(), Math.max(64, Integer.highestOneBit(maxDimension / 4)));
    }
    /**
     * The atlas is 64 tiles of 16 pixels across; each tile is 16x256, with row y+16z for voxel (x,
     * y, z). The table has two pixels per slot, with twice as many slots as pages.
     */
    private void ensureGpu(){if(atlas!=null)return;if(capacity==0)capacity=supportedCapacity();tableSlots=capacity*2;free.clear();for(int i=0;i<capacity;i++)free.add(i);GpuDevice d=RenderSystem.getDevice();atlas=d.createTexture("NL sparse RGB atlas",5,GpuFormat.RGBA8_UNORM,1024,256*((capacity+63)/64),1,1);atlasView=d.createTextureView(atlas);table=d.createTexture("NL section lookup",5,GpuFormat.RGBA8_UNORM,tableSlots*2,1,1,1);tableView=d.createTextureView(table);uniform=d.createBuffer(()->"NL distant section parameters",136,32);tile=new NativeImage(16,256,false);lookup=new NativeImage(tableSlots*2,1,false);tableDirty=true;}
    /**
     * gain = power / max(1, maxChannel*power/255). With power 1, (100,50,0) stays as it is;
     * (510,255,0) gets gain 0.5 and becomes (255,127,0), keeping hue. Alpha is set only where
     * enabled light exists. An all-zero page is uploaded as a blank tile before its id is freed.
     */
    private void uploadDirty(){Iterator<Key> iterator=dirty.iterator();while(iterator.hasNext()){Key k=iterator.next();iterator.remove();Page p=pages.get(k);if(p==null)continue;boolean any=false;double power=LightConfig.INSTANCE.enabled?LightConfig.INSTANCE.intensity:0.0;for(int i=0;i<4096;i++){double gain=power/Math.max(1.0,Math.max(p.rgb[i*3],Math.max(p.rgb[i*3+1],p.rgb[i*3+2]))*power/255.0);int r=(int)Math.clamp(p.rgb[i*3]*gain,0,255),g=(int)Math.clamp(p.rgb[i*3+1]*gain,0,255),b=(int)Math.clamp(p.rgb[i*3+2]*gain,0,255);any|=(p.rgb[i*3]|p.rgb[i*3+1]|p.rgb[i*3+2])!=0;boolean covered=power>0&&(p.rgb[i*3]>0||p.rgb[i*3+1]>0||p.rgb[i*3+2]>0);tile.setPixel(i%16,i/16,(covered?0xff000000:0)|r<<16|g<<8|b);}RenderSystem.getDevice().createCommandEncoder().writeToTexture(atlas,tile,0,0,p.id%64*16,p.id/64*256);if(!any){pages.remove(k);free.add(p.id);tableDirty=true;}}}
    // Open-addressed hash table (linear probing): even pixel holds the relative section coordinate, odd pixel the page id.
    private void uploadTable(){ for(int i=0;i<tableSlots*2;i++) lookup.setPixel(i,0,0); for(var e:pages.entrySet()){Key k=e.getKey();int x=k.x-ax,y=k.y-ay,z=k.z-az;if(Math.abs(x)>127||Math.abs(y)>127||Math.abs(z)>127)continue;int slot=hash(x,y,z)&(tableSlots-1);for(int n=0;n<tableSlots;n++,slot=(slot+1)&(tableSlots-1))if(lookup.getPixel(slot*2,0)==0){lookup.setPixel(slot*2,0,0xff000000|(x+128)<<16|(y+128)<<8|(z+128));int id=e.getValue().id;lookup.setPixel(slot*2+1,0,0xff000000|(id&255)<<16|(id>>8)<<8);break;}}RenderSystem.getDevice().createCommandEncoder().writeToTexture(table,lookup);tableDirty=false;}
    /**
     * Masked by tableSlots-1 for the first probe. uploadTable zeroes all pixels first, and written
     * entries have alpha 0xff, so zero marks an empty slot. Offsets are biased by 128, so pages
     * beyond 127 sections are left out. The page id is split into the low byte in red and the rest
     * in green.
     */
    public static int hash(int x,int y,int z){return x*73471^y*19349663^z*83492791;}
    /**
     * Enabled and intensity change the tone mapping, so every page is re-uploaded.
     */
    public void changedSettings(){for(Key k:pages.keySet())dirty.add(k);tableDirty=true;}
    /**
     * Floats in order: camera position relative to the anchor section origin in blocks,
     * tableSlots, anchor section x/y/z, and mode (0 disabled, 1 FAST, 2 otherwise).
     */
    public void bind(RenderPass pass){ensureGpu();var c=Minecraft.getInstance().gameRenderer.mainCamera().position();ByteBuffer b=data.clear();b.putFloat((float)(c.x-ax*16.0)).putFloat((float)(c.y-ay*16.0)).putFloat((float)(c.z-az*16.0)).putFloat(tableSlots);b.putFloat(ax).putFloat(ay).putFloat(az).putFloat(!LightConfig.INSTANCE.enabled?0:LightConfig.INSTANCE.quality.equals("FAST")?1:2).flip();RenderSystem.getDevice().createCommandEncoder().writeToBuffer(uniform.slice(),b);var sampler=RenderSystem.getSamplerCache().getClampToEdge(FilterMode.NEAREST);pass.bindTexture("u_NLAtlas",atlasView,sampler);pass.bindTexture("u_NLSections",tableView,sampler);pass.setUniform("u_NLFarParams",uniform);}
    /**
     * Nulling atlas makes the next ensureGpu() recreate every GPU object.
     */
    public void close(){if(tile!=null)tile.close();if(lookup!=null)lookup.close();if(atlasView!=null)atlasView.close();if(tableView!=null)tableView.close();if(atlas!=null)atlas.close();if(table!=null)table.close();if(uniform!=null)uniform.close();atlas=table=null;uniform=null;tile=null;lookup=null;}
}
