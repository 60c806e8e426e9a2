#!/usr/bin/env python3
"""Writes the sample dictionaries of the engine's replacement (format "gjd-1", see
stubs/java/com/galmefen/engine/nativewrapper/DictionaryData.java): the full bases into
stubs/dictionary-server/full (only the download server has them), the demos into src/main/assets/demo, and the preloaded favourites of the explanatory one into
src/main/assets/favourites. The content is made up for this project; sounds are generated tones (16-bit
mono PCM), pictures are generated 8x8 PNGs. Run: python3 stubs/sample-dictionaries/make_samples.py
"""
import base64, json, math, os, struct, zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..', 'src', 'main', 'assets')
RATE = 8000


def tone(freq, ms=120):
    n = RATE * ms // 1000
    samples = (int(8000 * math.sin(2 * math.pi * freq * i / RATE) * (1 - i / n)) for i in range(n))
    return {'rate': RATE, 'pcm': base64.b64encode(b''.join(struct.pack('<h', s) for s in samples)).decode()}


def png(r, g, b):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    raw = b''.join(b'\0' + bytes((r, g, b)) * 8 for _ in range(8))
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 8, 8, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
    return base64.b64encode(data).decode()


# Explanatory dictionary: headword, part of speech, pronunciation, senses, examples, see also,
# sound/picture, nested rows (sub-entries).
EXPLANATORY = [
    ('amber', 'noun', 'am-ber', ['a warm yellow-orange colour', 'hardened tree resin, often holding tiny insects'],
     ['The lamp gave an {amber} glow.'], ['lantern'], 'amber', None, []),
    ('anchor', 'noun', 'an-ker', ['a heavy hook that holds a boat in place on the sea floor'],
     ['They dropped anchor near the {harbour}.'], ['harbour'], 'anchor', 'anchor.png',
     [('anchor', 'verb', 'an-ker', ['to hold something firmly in place'], ['The tent was anchored with stones.'])]),
    ('basket', 'noun', 'bas-kit', ['a container woven from thin strips of wood or cane'],
     ['a basket of {pear}s'], [], None, None, []),
    ('beacon', 'noun', 'bee-kn', ['a fire or light set up high as a signal or warning'],
     ['A beacon burned on the hill above the {harbour}.'], ['lantern'], 'beacon', None, []),
    ('breeze', 'noun', 'breez', ['a light, pleasant wind'], ['A cool breeze came off the sea.'], [], None, None, []),
    ('candle', 'noun', 'kan-dl', ['a stick of wax with a wick that gives light when it burns'],
     ['She read by candle light.'], ['lantern'], None, None, []),
    ('compass', 'noun', 'kum-pus', ['an instrument whose needle points north'],
     ['Sailors once steered by {compass} and stars.'], ['map'], 'compass', 'compass.png', []),
    ('drizzle', 'noun', 'driz-l', ['light rain falling in very small drops'], [], ['breeze'], None, None,
     [('drizzle', 'verb', 'driz-l', ['to rain lightly', 'to pour a thin stream of liquid over food'],
       ['Drizzle the honey over the bread.'])]),
    ('ember', 'noun', 'em-ber', ['a small glowing piece of wood or coal in a dying fire'],
     ['Embers glowed in the grate long after midnight.'], ['candle'], None, None, []),
    ('feather', 'noun', 'feth-er', ['one of the light parts that cover a bird\'s body'],
     ['light as a feather'], [], None, None, []),
    ('glacier', 'noun', 'glay-see-er', ['a slowly moving river of ice'], [], ['meadow'], None, None, []),
    ('harbour', 'noun', 'har-ber', ['a sheltered stretch of water where ships stay safely'],
     ['The fishing boats returned to harbour at dusk.'], ['anchor', 'lighthouse'], 'harbour', None, []),
    ('hollow', 'adjective', 'hol-oh', ['having an empty space inside'], ['a hollow tree'], [], None, None,
     [('hollow', 'noun', 'hol-oh', ['a small valley or dip in the ground'], ['Mist gathered in the hollow.'])]),
    ('island', 'noun', 'eye-land', ['a piece of land with water all around it'],
     ['We rowed out to the island.'], ['harbour'], None, None, []),
    ('kettle', 'noun', 'ket-l', ['a pot with a spout for boiling water'], ['Put the kettle on.'], [], 'kettle', None, []),
    ('lantern', 'noun', 'lan-tern', ['a lamp with a case that protects the flame'],
     ['He swung the lantern to signal the boat.'], ['candle', 'beacon'], 'lantern', 'lantern.png', []),
    ('lighthouse', 'noun', 'lite-hows', ['a tower with a bright light that guides ships'],
     ['The lighthouse stood at the mouth of the {harbour}.'], ['beacon'], None, None, []),
    ('map', 'noun', 'map', ['a drawing of an area showing roads, rivers and places'],
     ['They spread the map on the table.'], ['compass'], None, None, []),
    ('meadow', 'noun', 'med-oh', ['a field of grass and wild flowers'], ['Sheep grazed in the meadow.'], [], None, None, []),
    ('orchard', 'noun', 'or-cherd', ['a piece of land where fruit trees grow'],
     ['The orchard was full of {pear} trees.'], ['pear'], None, None, []),
    ('pear', 'noun', 'pair', ['a sweet fruit, narrow at the top and wide at the bottom'],
     ['a ripe pear'], ['orchard'], 'pear', None, []),
    ('pebble', 'noun', 'peb-l', ['a small smooth stone'], ['The beach was covered in pebbles.'], [], None, None, []),
    ('quill', 'noun', 'kwil', ['a pen made from a large bird\'s {feather}'], [], ['feather'], None, None, []),
    ('riddle', 'noun', 'rid-l', ['a puzzling question with a clever answer'], ['She loved to tell riddles.'], [], None, None, []),
    ('saddle', 'noun', 'sad-l', ['a leather seat for a rider on a horse or bicycle'], [], [], None, None, []),
    ('thimble', 'noun', 'thim-bl', ['a small cap worn on the finger when sewing'], [], [], None, None, []),
    ('thunder', 'noun', 'thun-der', ['the loud noise that follows lightning'], ['Thunder rolled over the hills.'],
     ['drizzle'], 'thunder', None, []),
    ('valley', 'noun', 'val-ee', ['low land between hills or mountains'], ['a river valley'], ['hollow'], None, None, []),
    ('willow', 'noun', 'wil-oh', ['a tree with long thin branches that hang down'],
     ['A willow leaned over the stream.'], ['meadow'], None, None, []),
    ('yarn', 'noun', 'yarn', ['thread spun for knitting or weaving', 'a long story, often made up'],
     ['He spun a yarn about sea monsters.'], ['riddle'], None, None, []),
]
INFO = [
    ('How to use this dictionary', ['Each entry gives the headword, its part of speech and a simple pronunciation.',
                                    'Words in links lead to related entries.']),
    ('Pronunciation guide', ['Syllables are separated by hyphens; the stressed one comes first unless marked.']),
    ('Abbreviations', ['n. noun', 'v. verb', 'adj. adjective']),
]
SOUND_FREQ = {'amber': 330, 'anchor': 262, 'beacon': 392, 'compass': 440, 'harbour': 294, 'kettle': 523,
              'lantern': 349, 'pear': 494, 'thunder': 110}
# A block the reader can hide (the engine's hide/switch blocks), and a pronunciation practice article.
HIDE = {'beacon': ['Old English beacn, a sign.']}
PRACTICE = {'beacon': ['Listen, then say it after the recording: bee-kn.']}
PICTURES = {'anchor.png': (40, 60, 120), 'compass.png': (200, 30, 30), 'lantern.png': (240, 190, 40)}

# Bilingual dictionary: English -> Spanish, each with part of speech; the reverse direction is
# built from it.
BILINGUAL = [
    ('apple', 'noun', ['manzana']), ('bird', 'noun', ['pájaro', 'ave']), ('blue', 'adjective', ['azul']),
    ('boat', 'noun', ['barco', 'barca']), ('book', 'noun', ['libro']), ('bread', 'noun', ['pan']),
    ('bridge', 'noun', ['puente']), ('cheese', 'noun', ['queso']), ('cloud', 'noun', ['nube']),
    ('door', 'noun', ['puerta']), ('friend', 'noun', ['amigo', 'amiga']), ('garden', 'noun', ['jardín']),
    ('green', 'adjective', ['verde']), ('house', 'noun', ['casa']), ('key', 'noun', ['llave']),
    ('moon', 'noun', ['luna']), ('mountain', 'noun', ['montaña']), ('river', 'noun', ['río']),
    ('road', 'noun', ['camino', 'carretera']), ('salt', 'noun', ['sal']), ('sea', 'noun', ['mar']),
    ('star', 'noun', ['estrella']), ('sun', 'noun', ['sol']), ('table', 'noun', ['mesa']),
    ('tree', 'noun', ['árbol']), ('water', 'noun', ['agua']), ('window', 'noun', ['ventana']),
    ('write', 'verb', ['escribir']), ('read', 'verb', ['leer']), ('sing', 'verb', ['cantar']),
]
SPANISH_POS = {'noun': 'sustantivo', 'adjective': 'adjetivo', 'verb': 'verbo'}


def explanatory(entries):
    rows = []
    for head, pos, pron, senses, examples, see, sound, picture, subs in entries:
        article = {'pron': pron, 'senses': senses, 'examples': examples, 'see': see}
        if sound:
            article['sound'] = sound
        if picture:
            article['picture'] = picture
        if head in HIDE:
            article['hide'] = HIDE[head]
        row = {'v': [head, pos, None], 'article': article}
        if subs:
            # A word with several entries is a row of its own whose nested rows are the entries.
            row['v'][2] = '1'
            row = {'v': [head, None, None], 'rows': [row] + [
                {'v': [s[0], s[1], str(i + 2)], 'article': {'pron': s[2], 'senses': s[3], 'examples': s[4], 'see': []}}
                for i, s in enumerate(subs)]}
        rows.append(row)
    heads = {e[0] for e in entries}
    info_rows = [{'v': [title], 'article': {'senses': lines, 'see': []}} for title, lines in INFO]
    sounds = {w: tone(f) for w, f in SOUND_FREQ.items() if w in heads}
    pictures = {n: png(*c) for n, c in PICTURES.items() if any(e[7] == n for e in entries)}
    practice_rows = [{'v': [w], 'article': {'sound': w, 'senses': lines, 'see': []}} for w, lines in PRACTICE.items() if w in heads]
    cols = ['Show', 'PartOfSpeech', 'Numeration']
    return {'format': 'gjd-1', 'id': 'GXEN', 'lists': [
        {'id': 0, 'type': 'Main', 'language': 'engl', 'variants': cols, 'rows': rows},
        {'id': 1, 'type': 'AdditionalInfo', 'language': 'engl', 'variants': ['Show'], 'rows': info_rows},
        {'id': 2, 'type': 'FullTextSearchHeadword', 'language': 'engl', 'variants': ['Show'], 'source': 0},
        {'id': 3, 'type': 'RegularSearch', 'language': 'engl', 'name': 'Entries', 'variants': cols, 'source': 0},
        {'id': 4, 'type': 'SearchResult', 'language': 'engl', 'name': 'Entries', 'variants': cols, 'source': 0},
        {'id': 5, 'type': 'PronunciationArticles', 'language': 'engl', 'variants': ['Show'], 'rows': practice_rows},
    ], 'sounds': sounds, 'pictures': pictures,
        'info': ['GXEN', 'English explanatory dictionary', 'Sample data made for this project']}


def bilingual(entries):
    cols = ['Show', 'PartOfSpeech', 'Numeration']
    english = sorted(entries)
    spanish = sorted(((t, SPANISH_POS[pos], w) for w, pos, ts in entries for t in ts), key=lambda e: e[0])
    en_rows = [{'v': [w, pos, None], 'article': {'senses': ['{%s}' % t for t in ts], 'see': []}} for w, pos, ts in english]
    es_rows = [{'v': [t, pos, None], 'article': {'senses': ['{%s}' % w], 'see': []}} for t, pos, w in spanish]
    lists = []
    for base, lang, rows, name in ((0, 'engl', en_rows, 'English entries'), (4, 'span', es_rows, 'Spanish entries')):
        lists += [{'id': base, 'type': 'Main', 'language': lang, 'variants': cols, 'rows': rows},
                  {'id': base + 1, 'type': 'FullTextSearchHeadword', 'language': lang, 'variants': ['Show'], 'source': base},
                  {'id': base + 2, 'type': 'RegularSearch', 'language': lang, 'name': name, 'variants': cols, 'source': base},
                  {'id': base + 3, 'type': 'SearchResult', 'language': lang, 'name': name, 'variants': cols, 'source': base}]
    return {'format': 'gjd-1', 'id': 'GBES', 'lists': lists,
            'info': ['GBES', 'English-Spanish dictionary', 'Sample data made for this project']}


FAVOURITES = [('By the sea', ['harbour', 'lighthouse', 'island']), ('Light', ['candle', 'lantern', 'beacon'])]


def favourites(entries):
    heads = {e[0]: e[1] for e in entries}
    folders = []
    for name, words in FAVOURITES:
        items = ''.join('<dict><key>Text</key><string>%s</string><key>SpeechPart</key><string>%s</string>'
                        '<key>Language</key><string>English</string></dict>' % (w, heads[w]) for w in words if w in heads)
        folders.append('<dict><key>Name</key><string>%s</string><key>Language</key><string>English</string>'
                       '<key>Elements</key><array>%s</array></dict>' % (name, items))
    return '<?xml version="1.0" encoding="UTF-8"?>\n<plist><array>%s</array></plist>\n' % ''.join(folders)


SERVER = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'dictionary-server')


def write(folder, name, data):
    root = SERVER if folder == 'full' else ROOT
    os.makedirs(os.path.join(root, folder), exist_ok=True)
    with open(os.path.join(root, folder, name), 'w', encoding='utf-8') as f:
        if isinstance(data, str):
            f.write(data)
        else:
            json.dump(data, f, ensure_ascii=False, separators=(',', ':'))


write('full', 'GXEN.sdc', explanatory(EXPLANATORY))
# named by the catalog's dictionary id of GXEN (13155): PredefinedFavouritesLoader looks the file up by id
write('favourites', 'PredefinedFavourites_13155.xml', favourites(EXPLANATORY))
# GBES (12646) ships none: an empty list, since the loader looks a file up for every dictionary
write('favourites', 'PredefinedFavourites_12646.xml', '<?xml version="1.0" encoding="UTF-8"?>\n<plist><array></array></plist>\n')
write('demo', 'GXEN.sdc', explanatory(EXPLANATORY[:10]))
write('full', 'GBES.sdc', bilingual(BILINGUAL))
write('demo', 'GBES.sdc', bilingual(BILINGUAL[:10]))
